/*
 * Translates profile option strings from the app's string-array resources into the 1-based numeric
 * ids the API uses, and turns hunting-preference ids back into string resource ids. One lazily
 * created instance builds every lookup table in its constructor. Each array entry at index i maps
 * to i + 1, and each AccountTypes constant maps to its declaration position plus one. The tables
 * are keyed by the localized text resolved at construction and are never rebuilt, so a lookup must
 * pass exactly one of those strings.
 */
package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.content.res.Resources;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.model.pojos.AccountTypes;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Utility class mapping resource values to Bears Hunt API ids.
 */
public class ApiMapper {
    /**
     * Each table maps a displayed option string to its API id; all are filled once by initMappers
     * and read by the matching getter.
     */
    private HashMap<String, Integer> mRelationshipMapper;
    private HashMap<String, Integer> mSmokerMapper;
    private HashMap<String, Integer> mDrinkingMapper;
    private HashMap<String, Integer> mEducationMapper;
    private HashMap<String, Integer> mBodyTypeMapper;
    private HashMap<String, Integer> mHairColorMapper;
    private HashMap<String, Integer> mEyeColorMapper;
    private HashMap<String, Integer> mBodyHairMapper;
    private HashMap<String, Integer> mFacialHairMapper;
    private HashMap<String, Integer> mEthinicityMapper;
    /**
     * Keyed by enum constant rather than by text, so it does not depend on the resource language.
     */
    private HashMap<AccountTypes, Integer> mAccountsMapper;

    /**
     * Weak reference to the context's Resources; only the init methods read it.
     */
    private WeakReference<Resources> mResources;

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static ApiMapper sInstance;

    /**
     * Position matters: entry n - 1 is the string for hunting-preference id n, so reordering or
     * inserting entries shifts every later id.
     */
    private static final int[] HUNTING_PREFS_STRING_IDS = {
            R.string.account_tag_cloud_bear,
            R.string.account_tag_cloud_muscle_bear,
            R.string.account_tag_cloud_polar_bear,
            R.string.account_tag_cloud_cub,
            R.string.account_tag_cloud_otter,
            R.string.account_tag_cloud_chub,
            R.string.account_tag_cloud_chaser,
            R.string.account_tag_cloud_pup,
            R.string.account_tag_cloud_daddy,
            R.string.account_tag_cloud_silver_daddy,
            R.string.account_tag_cloud_sugar_daddy,
            R.string.account_tag_cloud_sugar_guy,
            R.string.account_tag_cloud_hunter,
            R.string.account_tag_cloud_twink,
            R.string.account_tag_cloud_college_type,
            R.string.account_tag_cloud_average,
            R.string.account_tag_cloud_top,
            R.string.account_tag_cloud_bottom,
            R.string.account_tag_cloud_versatile,
            R.string.account_tag_cloud_oral,
            R.string.account_tag_cloud_leather,
            R.string.account_tag_cloud_socks_feet,
            R.string.account_tag_cloud_boots,
            R.string.account_tag_cloud_water_sports,
            R.string.account_tag_cloud_voyeurism,
            R.string.account_tag_cloud_role_playing,
            R.string.account_tag_cloud_s_m,
            R.string.account_tag_cloud_hiv_positive,
            R.string.account_tag_cloud_hiv_negative
    };

    /**
     * Converts a 1-based id to an index: id 1 gives account_tag_cloud_bear and id 29 the last
     * entry, while 0, negatives or ids above 29 throw ArrayIndexOutOfBoundsException.
     */
    public static int getStringIdForHuntingPrefsId(int huntingPrefsId) {
        return HUNTING_PREFS_STRING_IDS[huntingPrefsId - 1];
    }

    /**
     * Each getter unboxes the table's Integer, so a string that is not a key, such as text from
     * another language or null, throws NullPointerException instead of returning a default.
     */
    public int getRelationshipStatusId(String status) {
        return mRelationshipMapper.get(status);
    }

    public int getSmokerStatusId(String status) {
        return mSmokerMapper.get(status);
    }

    public int getDrinkingStatusId(String status) {
        return mDrinkingMapper.get(status);
    }

    public int getEducationStatusId(String status) {
        return mEducationMapper.get(status);
    }

    /**
     * Ids follow AccountTypes.values() order, so the first constant yields 1.
     */
    public int getAccountTypeId(AccountTypes status) {
        return mAccountsMapper.get(status);
    }

    public int getBodyTypeId(String status) {
        return mBodyTypeMapper.get(status);
    }

    public int getEyeColorId(String status) {
        return mEyeColorMapper.get(status);
    }

    public int getHairColorId(String status) {
        return mHairColorMapper.get(status);
    }

    public int getBodyHairId(String status) {
        return mBodyHairMapper.get(status);
    }

    public int getFacialHairId(String status) {
        return mFacialHairMapper.get(status);
    }

    public int getEthnicityId(String status) {
        return mEthinicityMapper.get(status);
    }

    /**
     * Only the first caller's context is used to build the tables; contexts passed on later calls
     * are ignored.
     */
    public static ApiMapper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApiMapper(context);
        }
        return sInstance;
    }

    /**
     * Checks that position is a usable 1-based id for values: with five values, 1 through 5 pass,
     * while null, 0 and 6 fail.
     */
    public static boolean isCorrectValue(String[] values, Integer position) {
        return position != null && position > 0 && position <= values.length;
    }

    /**
     * The tables are built immediately, while the context argument still keeps its Resources
     * reachable.
     */
    private ApiMapper(Context context) {
        mResources = new WeakReference<>(context.getResources());
        initMappers();
    }

    /**
     * Each init method creates a fresh table and fills it from one resource array or the enum, so
     * the order of the calls here does not affect the results.
     */
    private void initMappers() {
        initRelationshipMapper();
        initSmokerMapper();
        initDrinkingMapper();
        initEducationMapper();
        initAccountsMapper();
        initBodyTypeMapper();
        initEyeColorMapper();
        initHairColorMapper();
        initBodyHairMapper();
        initFacialHairMapper();
        initEthnicityMapper();
    }

    /**
     * Index i becomes id i + 1, so the third ethnicity string maps to 3; if two entries share the
     * same text, the later index overwrites the earlier one.
     */
    private void initEthnicityMapper() {
        mEthinicityMapper = new HashMap<>();

        String[] self_look_etinicities = mResources.get().getStringArray(R.array.self_look_ethinity);

        for (int i = 0; i < self_look_etinicities.length; i++) {
            mEthinicityMapper.put(self_look_etinicities[i], i + 1);
        }
    }

    private void initFacialHairMapper() {
        mFacialHairMapper = new HashMap<>();

        String[] self_look_facial_hair = mResources.get().getStringArray(R.array.self_look_facial_hair);

        for (int i = 0; i < self_look_facial_hair.length; i++) {
            mFacialHairMapper.put(self_look_facial_hair[i], i + 1);
        }
    }

    private void initBodyHairMapper() {
        mBodyHairMapper = new HashMap<>();

        String[] self_look_body_hair = mResources.get().getStringArray(R.array.self_look_body_hair);

        for (int i = 0; i < self_look_body_hair.length; i++) {
            mBodyHairMapper.put(self_look_body_hair[i], i + 1);
        }
    }

    private void initHairColorMapper() {
        mHairColorMapper = new HashMap<>();

        String[] self_look_hair_color = mResources.get().getStringArray(R.array.self_look_hair_color);

        for (int i = 0; i < self_look_hair_color.length; i++) {
            mHairColorMapper.put(self_look_hair_color[i], i + 1);
        }
    }

    private void initEyeColorMapper() {
        mEyeColorMapper = new HashMap<>();

        String[] self_look_eye_color = mResources.get().getStringArray(R.array.self_look_eye_color);

        for (int i = 0; i < self_look_eye_color.length; i++) {
            mEyeColorMapper.put(self_look_eye_color[i], i + 1);
        }
    }

    private void initEducationMapper() {
        mEducationMapper = new HashMap<>();

        String[] register_form_education_status = mResources.get().getStringArray(R.array.register_form_education_status);

        for (int i = 0; i < register_form_education_status.length; i++) {
            mEducationMapper.put(register_form_education_status[i], i + 1);
        }
    }

    private void initBodyTypeMapper() {
        mBodyTypeMapper = new HashMap<>();

        String[] self_lock_body_types = mResources.get().getStringArray(R.array.self_look_body_type);

        for (int i = 0; i < self_lock_body_types.length; i++) {
            mBodyTypeMapper.put(self_lock_body_types[i], i + 1);
        }
    }

    private void initDrinkingMapper() {
        mDrinkingMapper = new HashMap<>();

        String[] register_form_drinking_status = mResources.get().getStringArray(R.array.register_form_drinking_status);

        for (int i = 0; i < register_form_drinking_status.length; i++) {
            mDrinkingMapper.put(register_form_drinking_status[i], i + 1);
        }
    }

    private void initSmokerMapper() {
        mSmokerMapper = new HashMap<>();

        String[] register_form_smoker_status = mResources.get().getStringArray(R.array.register_form_smoker_status);

        for (int i = 0; i < register_form_smoker_status.length; i++) {
            mSmokerMapper.put(register_form_smoker_status[i], i + 1);
        }
    }

    private void initRelationshipMapper() {
        mRelationshipMapper = new HashMap<>();

        String[] register_form_relationship_status = mResources.get().getStringArray(R.array.register_form_relationship_status);

        for (int i = 0; i < register_form_relationship_status.length; i++) {
            mRelationshipMapper.put(register_form_relationship_status[i], i + 1);
        }
    }

    /**
     * count++ hands out the current value and then increments, so the constants get 1, 2, 3 in
     * declaration order; reordering the enum changes the ids.
     */
    private void initAccountsMapper() {
        mAccountsMapper = new HashMap<>();
        int count = 1;

        for (AccountTypes account_type : AccountTypes.values()) {
            mAccountsMapper.put(account_type, count++);
        }
    }

}
