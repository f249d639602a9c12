/*
 * Marks a presenter; PresenterLoader calls onDestroy when it resets.
 */
package com.brinotro.bloknot.presenter;

public interface Presenter<V> {

    void onDestroy();

}
