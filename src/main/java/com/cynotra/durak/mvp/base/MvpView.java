/*
 * Tape contract that also renders the data of type T.
 */
package com.cynotra.durak.mvp.base;

public interface MvpView<T> extends TapeContract {
    void render(T data);
}
