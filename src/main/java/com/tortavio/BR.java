/*
 * Maps each layout binding variable name to an integer id: the named ids run from 1 to 31 in the
 * alphabetical order of the names, and _all takes 0.
 */
package com.tortavio;

/**
 * A data binding framework generated class to hold the reference to the variables used in the layouts.
 */
public class BR {
  /**
   * Set inline, so this is a compile-time constant and its value is copied into any class that
   * references it when that class is compiled.
   */
  public static final int _all = 0;
  /**
   * This field and the others up to userInfo are blank finals assigned in the static block below,
   * so they are not compile-time constants and other classes read them at run time instead of
   * inlining them.
   */
  public static final int anchorGuard;
  public static final int anchorhead;
  public static final int angelLevelRes;
  public static final int baseUserInfo;
  public static final int clickBuyAngelListener;
  public static final int clickBuyNobleListener;
  public static final int clickListener;
  public static final int clickNobleShopListener;
  public static final int clickSendGiftListener;
  public static final int confirmText;
  public static final int contributionUserInfo;
  public static final int headerPhoto;
  public static final int hosthead;
  public static final int isEmpty;
  public static final int isMute;
  public static final int listener;
  public static final int mcUser;
  public static final int muteButtonText;
  public static final int myHeaderImg;
  public static final int onClickListener;
  public static final int onlineAudienceInfo;
  public static final int otherHeaderImg;
  public static final int otherNickname;
  public static final int redPacketOwnerHead;
  public static final int redPacketOwnerHeadBgColor;
  public static final int selfUserInfo;
  public static final int showPlayback;
  public static final int simpleUserInfo;
  public static final int user;
  public static final int userInfo;
  /**
   * Like _all, this is set inline and is a compile-time constant; at 31 it is the highest id.
   */
  public static final int viewModel = 31;

  static {
    anchorGuard = 1;
    anchorhead = 2;
    angelLevelRes = 3;
    baseUserInfo = 4;
    clickBuyAngelListener = 5;
    clickBuyNobleListener = 6;
    clickListener = 7;
    clickNobleShopListener = 8;
    clickSendGiftListener = 9;
    confirmText = 10;
    contributionUserInfo = 11;
    headerPhoto = 12;
    hosthead = 13;
    isEmpty = 14;
    isMute = 15;
    listener = 16;
    mcUser = 17;
    muteButtonText = 18;
    myHeaderImg = 19;
    onClickListener = 20;
    onlineAudienceInfo = 21;
    otherHeaderImg = 22;
    otherNickname = 23;
    redPacketOwnerHead = 24;
    redPacketOwnerHeadBgColor = 25;
    selfUserInfo = 26;
    showPlayback = 27;
    simpleUserInfo = 28;
    user = 29;
    userInfo = 30;
  }
}
