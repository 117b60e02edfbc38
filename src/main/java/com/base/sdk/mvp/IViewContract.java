/*
 * Nested view contract for refreshable screens: loading on or off, error, toast, no-data and
 * no-more flags, and closing.
 */
package com.base.sdk.mvp;

public interface IViewContract {

    interface IRefreshView {
        void showErr();

        void enableNoMore(boolean enable);

        void showLoading(String msg);

        void showLoading();

        void hideLoading();

        void showToast(String str);

        void notDate(boolean isNot);

        void close();
    }
}
