/*
 * Builds a presenter of type T from a string identifier.
 */
package com.brinotro.bloknot.presenter;

public interface PresenterFactory<T extends Presenter> {

    T create(String presenterId);

}
