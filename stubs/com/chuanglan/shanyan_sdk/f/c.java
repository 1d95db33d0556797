// Stand-in for the one-key login SDK's auth page look and its builder, under the names the code calls (the SDK is not served): the page never shows here, so the settings are not kept.
package com.chuanglan.shanyan_sdk.f;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.e.i;

public class c {

    public static class a {
        public c a() {
            return new c();
        }

        public a a(String s) {
            return this;
        }

        public a a(String s1, String s2) {
            return this;
        }

        public a a(String s1, String s2, String s3, String s4, String s5) {
            return this;
        }

        public a a(int i1, int i2, int i3, int i4) {
            return this;
        }

        public a a(View view, boolean b1, boolean b2, i listener) {
            return this;
        }

        public a b(int i1, int i2) {
            return this;
        }

        public a b(String s1, String s2) {
            return this;
        }

        public a c(Drawable drawable) {
            return this;
        }

        public a c(int i1, int i2) {
            return this;
        }

        public a c(String s1, String s2) {
            return this;
        }

        public a d(String s) {
            return this;
        }

        public a d(Drawable drawable) {
            return this;
        }

        public a e(Drawable drawable) {
            return this;
        }

        public a e(String s) {
            return this;
        }

        public a f(int n) {
            return this;
        }

        public a f(Drawable drawable) {
            return this;
        }

        public a l(int n) {
            return this;
        }

        public a l(boolean b) {
            return this;
        }

        public a n(boolean b) {
            return this;
        }

        public a p(int n) {
            return this;
        }

        public a r(int n) {
            return this;
        }

        public a r(boolean b) {
            return this;
        }

        public a t(int n) {
            return this;
        }

        public a u(boolean b) {
            return this;
        }

        public a v(int n) {
            return this;
        }

        public a v(boolean b) {
            return this;
        }

        public a w(int n) {
            return this;
        }

        public a x(boolean b) {
            return this;
        }

        public a y(int n) {
            return this;
        }

        public a A(int n) {
            return this;
        }

        public a B(int n) {
            return this;
        }

        public a D(int n) {
            return this;
        }

        public a E(int n) {
            return this;
        }

        public a G(int n) {
            return this;
        }

        public a H(int n) {
            return this;
        }

        public a K(int n) {
            return this;
        }

        public a O(int n) {
            return this;
        }

        public a Q(int n) {
            return this;
        }
    }
}
