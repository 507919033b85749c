/*
 * Keeps analytics event name strings in a companion object, so they are read without an instance.
 * Some are private vars exposed only through getter functions. Others are public vals or vars read
 * directly, and the three bill entries at the end can be reassigned by any caller. No other logic
 * is present; each getter simply returns its stored string.
 */
package com.selravo.wjz.analytics

/**
 * 统计事件
 */
class AnalyticsEvents {
    companion object {
        /**
         * These private vars are never assigned inside the companion, so through the getters below
         * they act as read-only.
         */
        private var singleCategory = "Single_Category"
        private var singleMember = "Single_Member"
        private var groupCategory = "Group_Category"
        private var groupMember = "Group_Member"
        private var guestQq = "Guest_QQ" // qq登录拉起访问
        private var guestWeChat = "Guest_WeChat" // 微信登录拉起访问
        /**
         * Public vals are read directly as AnalyticsEvents.guestRegister. Java code goes through
         * AnalyticsEvents.Companion.
         */
        val guestRegister = "Guest_Register"
        private var guestLogin = "Guest_Login"
        val guestClose = "Guest_Close"
        val pushOpen = "Push_Open"
        private var pushArrive = "Push_Arrive"
        val loginPageBack = "LoginPage_Back"
        val loginPageLogin = "LoginPage_Login"
        val loginPageForgetPassword = "LoginPage_ForgetPassword"
        val loginPageNewUser = "LoginPage_NewUser"
        val loginPageQq = "LoginPage_QQ"
        val loginPageWechat = "LoginPage_Wechat"
        val registerPageBack = "RegisterPage_Back"
        val registerPageRegister = "RegisterPage_Register"
        val registerPageLookaround = "RegisterPage_Lookaround"
        private var registerPageMail = "RegisterPage_Mail"
        private var registerPageMobile = "RegisterPage_Mobile"
        val registerPageQq = "RegisterPage_QQ"
        val registerPageWechat = "RegisterPage_Wechat"
        val registerAndLoginPageLogin = "RegisterandLoginPage_Login"
        val registerAndLoginPageNewUser = "RegisterandLoginPage_NewUser"
        private var appSetting = "App_Seting"
        private var appSync = "App_Sync"
        private var appPush = "App_Push"
        private var appScan = "App_Scan"

        fun getSingleCategory(): String {
            return singleCategory
        }

        fun getSingleMember(): String {
            return singleMember
        }

        fun getGroupCategory(): String {
            return groupCategory
        }

        fun getGroupMember(): String {
            return groupMember
        }

        fun getGuestQq(): String {
            return guestQq
        }

        fun getGuestWeChat(): String {
            return guestWeChat
        }

        fun getGuestLogin(): String {
            return guestLogin
        }

        fun getPushArrive(): String {
            return pushArrive
        }

        fun getRegisterPageMail(): String {
            return registerPageMail
        }

        fun getRegisterPageMobile(): String {
            return registerPageMobile
        }

        // app 设置首页
        fun getAppSetting() = appSetting
        // app 同步首页
        fun getAppSync() = appSync

        // app 提醒首页
        fun getAppPush() = appPush

        fun getAppScan() = appScan

        // 记录多少天
        var billReport = "Bill_Report"

        // 共享多少天
        var billTogether = "Bill_Together"

        // 某一天记录多少条
        var billRecord = "Bill_Record"
    }
}
