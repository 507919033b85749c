package com.selravo.wjz.activity;

/**
 * Screen without swipe-back: the launch screens, the lock screen and the main screen.
 */
public class BaseActivity extends Base {
}
