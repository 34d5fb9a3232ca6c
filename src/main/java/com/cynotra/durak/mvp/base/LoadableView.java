/*
 * Tape contract that also receives the loaded data of type T.
 */
package com.cynotra.durak.mvp.base;

public interface LoadableView<T> extends TapeContract {
    void showData(T data);
}
