/*
 * Assigns each data-binding variable name a fixed integer id, numbered consecutively from 0 to 30,
 * which binding classes receive as the variableId argument of setVariable.
 */
package com.tortavio;

public class BR {
  /**
   * Id 0 is the id data binding reserves to mean every variable at once, so a change reported with
   * it refreshes all bindings.
   */
  public static final int _all = 0;

  /**
   * The remaining names follow in alphabetical order, each one more than the last, so anchorGuard
   * is 1 and viewModel is 30.
   */
  public static final int anchorGuard = 1;

  public static final int anchorhead = 2;

  public static final int angelLevelRes = 3;

  public static final int baseUserInfo = 4;

  public static final int clickBuyAngelListener = 5;

  public static final int clickBuyNobleListener = 6;

  public static final int clickListener = 7;

  public static final int clickNobleShopListener = 8;

  public static final int confirmText = 9;

  public static final int contributionUserInfo = 10;

  public static final int headerPhoto = 11;

  public static final int hosthead = 12;

  public static final int isEmpty = 13;

  public static final int isMute = 14;

  public static final int listener = 15;

  public static final int mcUser = 16;

  public static final int muteButtonText = 17;

  public static final int myHeaderImg = 18;

  public static final int onClickListener = 19;

  public static final int onlineAudienceInfo = 20;

  public static final int otherHeaderImg = 21;

  public static final int otherNickname = 22;

  public static final int redPacketOwnerHead = 23;

  public static final int redPacketOwnerHeadBgColor = 24;

  public static final int selfUserInfo = 25;

  public static final int showPlayback = 26;

  public static final int simpleUserInfo = 27;

  public static final int user = 28;

  public static final int userInfo = 29;

  public static final int viewModel = 30;
}
