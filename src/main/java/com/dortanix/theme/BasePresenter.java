/*
 * Contract for presenters, which begin their work when start is called.
 */
package com.dortanix.theme;

public interface BasePresenter {

    void start();
}
