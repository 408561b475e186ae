/*
 * Fixed text labels for analytics reporting: screen names first, then user, membership,
 * conversation and profile-viewing actions, each a public static final String. As compile-time
 * constants, their values are copied into every class that uses them, so a changed value takes
 * effect only in callers that are recompiled. The exact text is what gets recorded, so editing a
 * value splits past and future reports between two names.
 */
package com.pelvovik.bearshunt.utils;

/**
 * Holds only constants and has no methods; nothing here enforces that the values stay distinct
 * from one another.
 */
public class AnalyticsConstants {
    /**
     * SCREEN_ values suit the screenName argument of AnalyticsTracker.reportScreenName, which sets
     * them as the tracker's screen name before sending a view; a constant's Java name need not
     * match its text.
     */
    public static final String SCREEN_SPLASH = "Splash screen";
    public static final String SCREEN_REGISTER_LOGIN = "Register/login screen";
    public static final String SCREEN_LOGIN_WITH_EMAIL = "Login with e-mail screen";
    public static final String SCREEN_REGISTER_USER_GENERAL_INFORMATION = "Register user general information screen";
    public static final String SCREEN_REGISTER_USER_MY_STATS = "Register user my stats screen";
    public static final String SCREEN_REGISTER_USER_INTERESTED_IN = "Register user intrested in screen";
    public static final String SCREEN_REGISTER_USER_ABOUT_ME = "Register user about me screen";
    public static final String SCREEN_EDIT_USER_GENERAL_INFORMATION = "Edit user general information screen";
    public static final String SCREEN_EDIT_USER_MY_STATS = "Edit user my stats screen";
    public static final String SCREEN_EDIT_USER_INTERESTED_IN = "Edit user intrested in screen";
    public static final String SCREEN_EDIT_USER_ABOUT_ME = "Edit user about me screen";
    public static final String SCREEN_MY_PROFILE = "My profile screen";
    /**
     * This and several other screen names use a typographic apostrophe, not the ASCII one, so a
     * string typed with a plain apostrophe will not equal it.
     */
    public static final String SCREEN_USERS_PROFILE = "User’s profile screen";
    public static final String SCREEN_ADD_USERS_AVATAR_SCREEN = "Add user’s avatar screen";
    public static final String SCREEN_CHANGE_MY_PROFILE_PHOTO = "Change my profile photo screen";
    public static final String SCREEN_MY_PHOTO_ALBUM = "My photo album screen";
    public static final String SCREEN_USERS_GALLERY = "User’s gallery screen";
    public static final String SCREEN_CHANGE_USERS_POSITION = "Change user’s position screen";
    public static final String SCREEN_SEARCH_USERS = "Search users screen";
    public static final String SCREEN_SEARCH_SET_STATS_PREFERENCES_SCREEN = "Search set stats preferences screen";
    public static final String SCREEN_SEARCH_SET_PERSONAL_PREFERENCES = "Search set personal preferences screen";
    public static final String SCREEN_SEARCH_SET_INTERESTED_IN = "Search set intrested in screen";
    public static final String SCREEN_MY_FAVOURITE_USERS = "My favorite users screen";
    public static final String SCREEN_VIEWED_ME = "Viewed me screen";
    public static final String SCREEN_MY_BLCKED_USERS = "My blocked users screen";
    public static final String SCREEN_HELP = "Help screen";
    public static final String SCREEN_BEARS_HUNT_MAX_MEMBERSHIP = "Bears Hunt Max Membership screen";
    public static final String SCREEN_TERMS_OF_USER_AND_PRIVACY = "Terms of user and privacy screen";
    public static final String SCREEN_USERS_NEAR_ME = "User’s near me screen";
    public static final String SCREEN_SEARCH_RESULTS = "Search results screen";
    public static final String SCREEN_BARS_AND_RESTAURANTS = "Bars and restaurants screen";
    public static final String SCREEN_MESSAGES_AND_SHOUTS = "Messages and Shouts screen";
    public static final String SCREEN_SHOUT = "Shout screen";
    public static final String SCREEN_CHAT_WITH_OTHER_USER = "Chat with other user screen";

    //User's action
    public static final String ACTION_NEW_AVATAR_ADDED = "New avatar added";
    /**
     * ACTION_ values fit the actionName argument of the tracker's event reports, where they become
     * the event action; reportUserAction files them under the User Action category and
     * reportChatAction under Chat Action.
     */
    public static final String ACTION_USER_SHARED_HIS_PHOTOS = "User shared his photos";
    public static final String ACTION_USER_REMOVED_HIS_PHOTO = "User removed his photo";
    public static final String ACTION_USER_CHANGED_PHOTO_STATUS = "User changed photo status";
    public static final String ACTION_CHOOSE_MY_LOCATION = "Choose my location";
    public static final String ACTION_CHOOSE_NEW_LOCATION = "Choose new location";
    public static final String ACTION_ADD_USER_AS_FRIEND = "Add user as friend";
    public static final String ACTION_REMOVE_USER_FROM_FRIENDS = "Remove user from friends";
    public static final String ACTION_BLOCK_USER = "Block user";
    public static final String ACTION_REMOVED_USER_FROM_BLOCKED = "Removed user from blocked";
    public static final String ACTION_REPORT_USER = "Report user";
    public static final String ACTION_CHAT_OPENED_FROM_PROFILE = "Chat opened from profile";
    public static final String ACTION_PRIVATE_PHOTO_SENDED_FORM_PROFILE = "Private photo sended from profile";
    public static final String ACTION_USER_SEND_NEW_PHOTO = "User send new photo";
    public static final String ACTION_LOGOUT = "Logout";

    //MEMBERSHIP
    public static final String ACTION_STARTED_MEMBERSHIP_PURCHASE = "Started membership purchase";
    /**
     * The start and the completion of a purchase are separate strings, so they are recorded as
     * distinct actions.
     */
    public static final String ACTION_MEMBERSHIP_PURCHASE_COMPLETED = "Membership purchase completed";

    //More actions
    public static final String ACTION_CONVERSATION_LOADED_WITH_SUCCESS = "Conversation loaded with success";
    /**
     * Photos sent in a conversation have their own label, distinct from the profile-sent photo
     * action above.
     */
    public static final String ACTION_PHOTO_SENDED_IN_CONVERSATION = "Photo sended in conversation";

    //VIEW PROFILE
    public static final String ACTION_VIEW_PROFILE_AS_GUEST = "View profile as guest";
}
