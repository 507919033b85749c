/*
 * Maps a member id to a drawable resource: ids 0 to 4 each get a fixed icon, and every other id,
 * including negative ones, falls back to the custom icon.
 */
package com.selravo.wjz.logic

import com.selravo.wjz.R

class MemberIcon {
    companion object {
        /**
         * 根据成员id获取图标
         */
        fun memberIconRes(memberId: Long): Int {
            when (memberId) {
                0L -> return R.drawable.ic_member_none
                1L -> return R.drawable.ic_member_lover
                2L -> return R.drawable.ic_member_child
                3L -> return R.drawable.ic_member_parent
                4L -> return R.drawable.ic_member_friend
                else -> return R.drawable.ic_member_custom
            }
        }
    }
}
