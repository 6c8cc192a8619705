// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), not served here: only the members this app calls.
package com.umeng.socialize.bean;

/** The platforms one can sign in with or share to. */
public enum SHARE_MEDIA {
    WEIXIN
}
