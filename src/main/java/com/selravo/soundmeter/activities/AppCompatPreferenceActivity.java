/*
 * Routes this PreferenceActivity's lifecycle, content view and title through one
 * AppCompatDelegate, which it creates on first use. Each override hands the same event to the
 * delegate, mostly after the framework's handling. onCreate is the exception: the delegate's view
 * factory and onCreate must run before the framework's.
 */
package com.selravo.soundmeter.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;

/**
 * A PreferenceActivity whose content view and action bar go through AppCompatDelegate, so that a
 * preference screen gets the AppCompat action bar.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate mDelegate;

    /**
     * The delegate is created on the first call and then reused, so every override and
     * getSupportActionBar reach the same delegate. The null second argument means no
     * AppCompatCallback is given to the delegate.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory is installed before super.onCreate so that views inflated from then on go
        // through AppCompat's factory.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the delegate sets the layout, which places it under the AppCompat action bar; super
        // is not called.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passing the title on keeps the support action bar's title in step with the activity's.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }
}
