/*
 * Maps layout resource ids to their generated binding classes, and maps root-view tags back to
 * layout ids, for the data binding runtime. getDataBinder takes a view already inflated from a
 * layout and hands it, with the binding component, to that layout's static bind method.
 * getLayoutId turns a tag string such as layout/view_card_0 into the matching resource id.
 * convertBrIdToString resolves binding variable ids against a one-entry name table. The class
 * holds no instance state, so every instance behaves the same; an unlisted id or tag gives null or
 * 0.
 */
package android.databinding;

/**
 * Adding a layout that uses data binding means adding a case both to getDataBinder and to
 * getLayoutId. With only one of them, a view of that layout gets a null binding, or its tag lookup
 * returns 0.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;
    /**
     * There are no fields to set up, so a fresh instance works exactly like any other and can be
     * created whenever a mapper is needed.
     */
    public DataBinderMapper() {
    }
    /**
     * Picks the binding class by layout id and calls its static bind with the given view and
     * component, returning the new binding. The view must be the root inflated from that same
     * layout, because each case binds through one layout's own class.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // The cases are in alphabetical order of layout name, 53 in all. Keeping that order makes
        // a missing layout easy to spot, and a repeated R.layout constant would fail to compile as
        // a duplicate label.
        switch(layoutId) {
            // Binding class names do not always follow the layout name: activity_buy_premium binds
            // through BuyPremiumBinding, not ActivityBuyPremiumBinding. Find a layout's class by
            // its case here rather than by guessing from the name.
            case com.cynotra.durak.R.layout.activity_buy_premium:
                return com.cynotra.durak.binding.BuyPremiumBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.activity_chat_entities:
                return com.cynotra.durak.binding.ChatEntitiesBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.activity_dialog:
                return com.cynotra.durak.binding.DialogBinding.bind(view, bindingComponent);
            // activity_game keeps the Activity prefix in ActivityGameBinding, while
            // activity_game_end, two cases below, binds through GameEndBinding without it.
            case com.cynotra.durak.R.layout.activity_game:
                return com.cynotra.durak.binding.ActivityGameBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.activity_game_end:
                return com.cynotra.durak.binding.GameEndBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.activity_main:
                return com.cynotra.durak.binding.ActivityMainBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.activity_simple_fragment:
                return com.cynotra.durak.binding.ActivitySimpleFragmentBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.activity_splash:
                return com.cynotra.durak.binding.ActivitySplashBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.activity_user_public_profile:
                return com.cynotra.durak.binding.ActivityUserPublicProfileBinding.bind(view, bindingComponent);
            // Both fragment layouts keep their Fragment prefix in their binding names,
            // FragmentBaseTapeBinding and FragmentChooseAvatarBinding.
            case com.cynotra.durak.R.layout.fragment_base_tape:
                return com.cynotra.durak.binding.FragmentBaseTapeBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.fragment_choose_avatar:
                return com.cynotra.durak.binding.FragmentChooseAvatarBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_achievement:
                return com.cynotra.durak.binding.ViewAchievementBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_avatar_item:
                return com.cynotra.durak.binding.ViewAvatarItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_avatar_premium_title_item:
                return com.cynotra.durak.binding.ViewAvatarPremiumTitleItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_balance_history_item:
                return com.cynotra.durak.binding.ViewBalanceHistoryItemBinding.bind(view, bindingComponent);
            // This is the id that getLayoutId returns for the tag layout/view_card_0, so a tagged
            // card view found by getLayoutId binds here through ViewCardBinding.
            case com.cynotra.durak.R.layout.view_card:
                return com.cynotra.durak.binding.ViewCardBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_card_button_item:
                return com.cynotra.durak.binding.ViewCardButtonItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_chat_entity_header:
                return com.cynotra.durak.binding.ViewChatEntityHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_chat_entity_small_header:
                return com.cynotra.durak.binding.ViewChatEntitySmallHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_empty:
                return com.cynotra.durak.binding.ViewEmptyBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_game_item:
                return com.cynotra.durak.binding.ViewGameItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_header:
                return com.cynotra.durak.binding.ViewHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_invited_user_item:
                return com.cynotra.durak.binding.ViewInvitedUserItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_league_contestant_item:
                return com.cynotra.durak.binding.ViewLeagueContestantItemBinding.bind(view, bindingComponent);
            // view_league_contestants_header binds through ContestantsHeaderBinding, dropping both
            // the view_ and league_ parts of the name, while its neighbours
            // view_league_contestant_item and view_league_header keep the full name.
            case com.cynotra.durak.R.layout.view_league_contestants_header:
                return com.cynotra.durak.binding.ContestantsHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_league_header:
                return com.cynotra.durak.binding.ViewLeagueHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_load_error:
                return com.cynotra.durak.binding.ViewLoadErrorBinding.bind(view, bindingComponent);
            // The five view_main_* layouts, from here to view_main_video_reward, bind through
            // short ...LayoutBinding classes such as DailyLayoutBinding, named after only the last
            // part of the layout name.
            case com.cynotra.durak.R.layout.view_main_daily_reward:
                return com.cynotra.durak.binding.DailyLayoutBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_main_game:
                return com.cynotra.durak.binding.GameLayoutBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_main_referrer:
                return com.cynotra.durak.binding.ReferrerLayoutBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_main_social:
                return com.cynotra.durak.binding.SocialLayoutBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_main_video_reward:
                return com.cynotra.durak.binding.VideoLayoutBinding.bind(view, bindingComponent);
            // The four view_menu_* layouts bind through AuthBinding, ButtonsBlockBinding,
            // DebugInfoBinding and MenuEmailBinding, so only the email one keeps a Menu prefix.
            case com.cynotra.durak.R.layout.view_menu_auth:
                return com.cynotra.durak.binding.AuthBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_menu_buttons_block:
                return com.cynotra.durak.binding.ButtonsBlockBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_menu_debug_info:
                return com.cynotra.durak.binding.DebugInfoBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_menu_email:
                return com.cynotra.durak.binding.MenuEmailBinding.bind(view, bindingComponent);
            // From this case through view_tournament_item, every binding class drops the View
            // prefix. The last case, view_user_profile_achievement_item, keeps it again.
            case com.cynotra.durak.R.layout.view_phrase_item:
                return com.cynotra.durak.binding.PhraseItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_profile_header:
                return com.cynotra.durak.binding.ProfileHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_ratings_contestant_item:
                return com.cynotra.durak.binding.RatingsContestantItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_ratings_header:
                return com.cynotra.durak.binding.RatingsHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_ratings_more:
                return com.cynotra.durak.binding.RatingsMoreBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_settings_item:
                return com.cynotra.durak.binding.SettingsItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_settings_item_divider:
                return com.cynotra.durak.binding.SettingsItemDividerBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_settings_item_header:
                return com.cynotra.durak.binding.SettingsItemHeaderBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_sticker_item:
                return com.cynotra.durak.binding.StickerItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_store_item:
                return com.cynotra.durak.binding.StoreItemBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_tape:
                return com.cynotra.durak.binding.TapeBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_tape_divider:
                return com.cynotra.durak.binding.TapeDividerBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_tape_empty:
                return com.cynotra.durak.binding.TapeEmptyBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_tape_load_error:
                return com.cynotra.durak.binding.TapeLoadErrorBinding.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_text_border_button:
                return com.cynotra.durak.binding.TextBorderButtonBinding.bind(view, bindingComponent);
            // view_tournament_item is the one case whose class name does not end in Binding
            // (TournamentItemViews). It is still returned through the ViewDataBinding return type
            // like the others.
            case com.cynotra.durak.R.layout.view_tournament_item:
                return com.cynotra.durak.binding.TournamentItemViews.bind(view, bindingComponent);
            case com.cynotra.durak.R.layout.view_user_profile_achievement_item:
                return com.cynotra.durak.binding.ViewUserProfileAchievementItemBinding.bind(view, bindingComponent);
        }
        // Any id without a case, such as a plain layout with no binding class or an id of 0, falls
        // out of the switch and gets null. Callers must check for null before using the binding.
        return null;
    }
    /**
     * Overload for content inflated as several root views. Its switch has no cases, so it returns
     * null for every layout id, including the 53 that the single-view overload handles.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    /**
     * Turns a root-view tag of the form layout/<layout name>_0 into that layout's R.layout id. It
     * returns 0 when the tag is null or matches none of the listed tags. It switches on the tag's
     * hash to jump to one candidate, then compares the full string.
     */
    int getLayoutId(String tag) {
        // Null is checked first because calling hashCode on a null tag would throw. A view with no
        // tag therefore maps to 0, the same as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // Computing the hash once lets the switch reach a single case directly, instead of
        // comparing the tag against all 53 strings in turn.
        final int code = tag.hashCode();
        switch(code) {
            // Case labels are in ascending order of hash value, and each label must be unique. If
            // two listed tags ever share a hash, both equals checks must go in one case block,
            // since a repeated label fails to compile.
            case -2040704616: {
                // The equals check is needed because a different string can have the same hash
                // code. Only the exact tag layout/view_league_contestants_header_0 returns this
                // id.
                if(tag.equals("layout/view_league_contestants_header_0")) {
                    return com.cynotra.durak.R.layout.view_league_contestants_header;
                }
                // On a hash match with the wrong string, break leaves the switch without trying
                // other cases, so the method reaches the final return of 0.
                break;
            }
            case -1660461181: {
                if(tag.equals("layout/activity_simple_fragment_0")) {
                    return com.cynotra.durak.R.layout.activity_simple_fragment;
                }
                break;
            }
            case -1562846244: {
                if(tag.equals("layout/view_ratings_header_0")) {
                    return com.cynotra.durak.R.layout.view_ratings_header;
                }
                break;
            }
            case -1417267241: {
                if(tag.equals("layout/fragment_base_tape_0")) {
                    return com.cynotra.durak.R.layout.fragment_base_tape;
                }
                break;
            }
            case -1365613259: {
                if(tag.equals("layout/view_phrase_item_0")) {
                    return com.cynotra.durak.R.layout.view_phrase_item;
                }
                break;
            }
            // Example: the tag layout/view_card_0 selects this case by its hash, passes the equals
            // test and returns R.layout.view_card. The tag layout/view_card_1 either matches no
            // case or fails an equals test, so it yields 0.
            case -1250403786: {
                if(tag.equals("layout/view_card_0")) {
                    return com.cynotra.durak.R.layout.view_card;
                }
                break;
            }
            case -1218037930: {
                if(tag.equals("layout/view_tape_empty_0")) {
                    return com.cynotra.durak.R.layout.view_tape_empty;
                }
                break;
            }
            case -1121705692: {
                if(tag.equals("layout/activity_buy_premium_0")) {
                    return com.cynotra.durak.R.layout.activity_buy_premium;
                }
                break;
            }
            case -1039147773: {
                if(tag.equals("layout/view_settings_item_header_0")) {
                    return com.cynotra.durak.R.layout.view_settings_item_header;
                }
                break;
            }
            case -1033188075: {
                if(tag.equals("layout/view_load_error_0")) {
                    return com.cynotra.durak.R.layout.view_load_error;
                }
                break;
            }
            case -1020862844: {
                if(tag.equals("layout/activity_dialog_0")) {
                    return com.cynotra.durak.R.layout.activity_dialog;
                }
                break;
            }
            case -998026090: {
                if(tag.equals("layout/view_menu_debug_info_0")) {
                    return com.cynotra.durak.R.layout.view_menu_debug_info;
                }
                break;
            }
            case -963932075: {
                if(tag.equals("layout/view_main_video_reward_0")) {
                    return com.cynotra.durak.R.layout.view_main_video_reward;
                }
                break;
            }
            case -933017975: {
                if(tag.equals("layout/view_user_profile_achievement_item_0")) {
                    return com.cynotra.durak.R.layout.view_user_profile_achievement_item;
                }
                break;
            }
            case -848190021: {
                if(tag.equals("layout/view_sticker_item_0")) {
                    return com.cynotra.durak.R.layout.view_sticker_item;
                }
                break;
            }
            case -763766840: {
                if(tag.equals("layout/view_tape_0")) {
                    return com.cynotra.durak.R.layout.view_tape;
                }
                break;
            }
            case -527493038: {
                if(tag.equals("layout/view_ratings_contestant_item_0")) {
                    return com.cynotra.durak.R.layout.view_ratings_contestant_item;
                }
                break;
            }
            case -417346155: {
                if(tag.equals("layout/view_league_contestant_item_0")) {
                    return com.cynotra.durak.R.layout.view_league_contestant_item;
                }
                break;
            }
            case -331442034: {
                if(tag.equals("layout/activity_chat_entities_0")) {
                    return com.cynotra.durak.R.layout.activity_chat_entities;
                }
                break;
            }
            case -225644012: {
                if(tag.equals("layout/view_main_game_0")) {
                    return com.cynotra.durak.R.layout.view_main_game;
                }
                break;
            }
            case -154481357: {
                if(tag.equals("layout/view_header_0")) {
                    return com.cynotra.durak.R.layout.view_header;
                }
                break;
            }
            case -90549945: {
                if(tag.equals("layout/view_balance_history_item_0")) {
                    return com.cynotra.durak.R.layout.view_balance_history_item;
                }
                break;
            }
            case 140787209: {
                if(tag.equals("layout/view_profile_header_0")) {
                    return com.cynotra.durak.R.layout.view_profile_header;
                }
                break;
            }
            case 183846157: {
                if(tag.equals("layout/activity_user_public_profile_0")) {
                    return com.cynotra.durak.R.layout.activity_user_public_profile;
                }
                break;
            }
            case 199908264: {
                if(tag.equals("layout/view_chat_entity_header_0")) {
                    return com.cynotra.durak.R.layout.view_chat_entity_header;
                }
                break;
            }
            case 252088686: {
                if(tag.equals("layout/activity_game_0")) {
                    return com.cynotra.durak.R.layout.activity_game;
                }
                break;
            }
            case 286766047: {
                if(tag.equals("layout/view_invited_user_item_0")) {
                    return com.cynotra.durak.R.layout.view_invited_user_item;
                }
                break;
            }
            case 395912377: {
                if(tag.equals("layout/view_text_border_button_0")) {
                    return com.cynotra.durak.R.layout.view_text_border_button;
                }
                break;
            }
            case 423753077: {
                if(tag.equals("layout/activity_main_0")) {
                    return com.cynotra.durak.R.layout.activity_main;
                }
                break;
            }
            case 541074820: {
                if(tag.equals("layout/view_avatar_premium_title_item_0")) {
                    return com.cynotra.durak.R.layout.view_avatar_premium_title_item;
                }
                break;
            }
            case 545426442: {
                if(tag.equals("layout/activity_game_end_0")) {
                    return com.cynotra.durak.R.layout.activity_game_end;
                }
                break;
            }
            case 600429724: {
                if(tag.equals("layout/view_game_item_0")) {
                    return com.cynotra.durak.R.layout.view_game_item;
                }
                break;
            }
            case 733038775: {
                if(tag.equals("layout/view_card_button_item_0")) {
                    return com.cynotra.durak.R.layout.view_card_button_item;
                }
                break;
            }
            case 766910245: {
                if(tag.equals("layout/view_settings_item_divider_0")) {
                    return com.cynotra.durak.R.layout.view_settings_item_divider;
                }
                break;
            }
            case 804845858: {
                if(tag.equals("layout/view_menu_email_0")) {
                    return com.cynotra.durak.R.layout.view_menu_email;
                }
                break;
            }
            case 879933559: {
                if(tag.equals("layout/view_main_daily_reward_0")) {
                    return com.cynotra.durak.R.layout.view_main_daily_reward;
                }
                break;
            }
            case 895996559: {
                if(tag.equals("layout/view_main_social_0")) {
                    return com.cynotra.durak.R.layout.view_main_social;
                }
                break;
            }
            case 935347845: {
                if(tag.equals("layout/view_tournament_item_0")) {
                    return com.cynotra.durak.R.layout.view_tournament_item;
                }
                break;
            }
            case 948375189: {
                if(tag.equals("layout/view_avatar_item_0")) {
                    return com.cynotra.durak.R.layout.view_avatar_item;
                }
                break;
            }
            case 1026353793: {
                if(tag.equals("layout/view_main_referrer_0")) {
                    return com.cynotra.durak.R.layout.view_main_referrer;
                }
                break;
            }
            case 1118716744: {
                if(tag.equals("layout/fragment_choose_avatar_0")) {
                    return com.cynotra.durak.R.layout.fragment_choose_avatar;
                }
                break;
            }
            case 1158678624: {
                if(tag.equals("layout/view_chat_entity_small_header_0")) {
                    return com.cynotra.durak.R.layout.view_chat_entity_small_header;
                }
                break;
            }
            case 1482070728: {
                if(tag.equals("layout/view_tape_load_error_0")) {
                    return com.cynotra.durak.R.layout.view_tape_load_error;
                }
                break;
            }
            case 1562484537: {
                if(tag.equals("layout/view_league_header_0")) {
                    return com.cynotra.durak.R.layout.view_league_header;
                }
                break;
            }
            case 1573928931: {
                if(tag.equals("layout/activity_splash_0")) {
                    return com.cynotra.durak.R.layout.activity_splash;
                }
                break;
            }
            case 1793829397: {
                if(tag.equals("layout/view_menu_buttons_block_0")) {
                    return com.cynotra.durak.R.layout.view_menu_buttons_block;
                }
                break;
            }
            case 1818786850: {
                if(tag.equals("layout/view_tape_divider_0")) {
                    return com.cynotra.durak.R.layout.view_tape_divider;
                }
                break;
            }
            case 1836111371: {
                if(tag.equals("layout/view_achievement_0")) {
                    return com.cynotra.durak.R.layout.view_achievement;
                }
                break;
            }
            case 1873817035: {
                if(tag.equals("layout/view_settings_item_0")) {
                    return com.cynotra.durak.R.layout.view_settings_item;
                }
                break;
            }
            case 1997608932: {
                if(tag.equals("layout/view_menu_auth_0")) {
                    return com.cynotra.durak.R.layout.view_menu_auth;
                }
                break;
            }
            case 2009401577: {
                if(tag.equals("layout/view_empty_0")) {
                    return com.cynotra.durak.R.layout.view_empty;
                }
                break;
            }
            case 2065542871: {
                if(tag.equals("layout/view_store_item_0")) {
                    return com.cynotra.durak.R.layout.view_store_item;
                }
                break;
            }
            case 2108801572: {
                if(tag.equals("layout/view_ratings_more_0")) {
                    return com.cynotra.durak.R.layout.view_ratings_more;
                }
                break;
            }
        }
        // Reached for any tag whose hash is unlisted or that collides with a listed hash. 0 serves
        // as the not-found result, since no valid resource id is 0.
        return 0;
    }
    /**
     * Maps a binding variable id to its name by indexing the lookup table. Ids outside the table
     * give null.
     */
    String convertBrIdToString(int id) {
        // With a one-entry table, the only valid id is 0: convertBrIdToString(0) returns _all. Ids
        // -1 or 1 fail this range check and return null instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * Keeping the table in a nested class means it is built only when first accessed. Entry i is
     * the name for id i.
     */
    private static class InnerBrLookup {
        /**
         * The array order defines the ids, so inserting a name before _all would renumber it.
         */
        static String[] sKeys = new String[]{
            "_all"};
    }
}
