/*
 * Tape contract that also receives the presenter's items of type T.
 */
package com.cynotra.durak.mvp.base;

public interface BaseView<T> extends TapeContract {
    void setItems(T items);
}
