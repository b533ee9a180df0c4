/*
 * Contract for views, which receive their presenter of type T through setPresenter.
 */
package com.dortanix.theme;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
