/*
 * Holds the app-wide state that screens reach through getApplication(): stored settings, the list
 * of user profiles (heads), the current profile and that profile's weight records. onCreate first
 * loads settings. That step fills in a default for any value stored as 0 and persists it. Profiles
 * load next, because that step reads the headId the settings step chose. Profile images live as
 * <id>.png files in a fixed external-storage directory, written, read and deleted alongside the
 * database rows.
 */
package com.dorrivio.airscaleble;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.model.WeightRecord;
import com.dorrivio.airscaleble.database.AirscaleDao;
import com.dorrivio.airscaleble.util.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AirscaleApplication extends Application {

    public static int dataPagesOpen = 0;
    private SettingsStore settings;
    private AirscaleDao headDatabase;
    /**
     * The weight screen shows kilograms for 1 and pounds otherwise, and 2 switches height input to
     * feet and inches.
     */
    private int unitSystem;
    /**
     * Language code 1 to 12, shared by defaultLanguage and applyLanguage; 0 means none is stored
     * yet.
     */
    private int language;
    private int sound;
    private int weighingMode;
    /**
     * Id of the current profile; also selects which records are loaded into measurements.
     */
    private int headId;
    private String deviceAddress;
    private List heads;
    private UserProfile currentHead;
    /**
     * Current profile's records; saveMeasurement adds entries under year-month-day keys.
     */
    private Map measurements;

    /**
     * Writes the bitmap as <headId>.png, creating the directory and file when absent; a null
     * bitmap writes nothing. PNG is lossless, so the quality 100 has no effect. An IOException is
     * printed and swallowed, so callers do not learn of a failed write.
     */
    private void saveHeadImage(int headId, Bitmap bitmap) {
        if (bitmap ==  null) {
            return;
        }
        File creatDirFile = new File("/sdcard/.airscale/head/");
        File savefile = new File("/sdcard/.airscale/head/" + headId + ".png");
        try {
            if (!creatDirFile.exists()) {
                creatDirFile.mkdirs();
            }
            if (!savefile.exists()) {
                savefile.createNewFile();
            }
            FileOutputStream fos;
            fos = new FileOutputStream(savefile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first profile with the id, or null when none matches.
     */
    private UserProfile findHeadById(int id) {
        for (int i = 0; i < heads.size(); i++) {
            if(((UserProfile)heads.get(i)).getId() == id) {
                return ((UserProfile)heads.get(i));
            }
        }
        return null;
    }

    private void deleteHeadImage(int headId) {
       File savefile = new File("/sdcard/.airscale/head/" + headId + ".png");

        if (savefile.exists()) {
            savefile.delete();
        }
    }


    /**
     * Copies each stored setting into its field. A stored 0 counts as unset and is replaced
     * through the matching setter, which also persists it: unit 1, the locale's language, sound 1,
     * weighing mode 1. A nonzero stored language is re-applied to the resources.
     */
    private void loadSettings() {
        unitSystem = settings.getUnit();
        language = settings.getLanguage();
        sound = settings.getSound();
        weighingMode = settings.getWithDevice();
        headId = settings.getCurrentUserId();
        deviceAddress = settings.getDeviceAddress();
        if (unitSystem == 0) {
            setUnitSystem(1);
        }
        if (language == 0) {
            setLanguage(defaultLanguage());
        }
        else {
            applyLanguage();
        }
        if (sound == 0) {
            setSound(1);
        }
        if (weighingMode == 0) {
            setWeighingMode(1);
        }
        // setHeadId is not used here: on the first call from onCreate heads is still null, so its
        // findHeadById would fail.
        if (headId == 0) {
            headId = 1;
            settings.setCurrentUserId(headId);
        }
    }
    /**
     * With no stored profiles, the image directory is emptied first. That lets the pass over the
     * parent directory delete it, since File.delete removes only empty directories. A default
     * profile is then created. Otherwise each profile gets its saved image.
     */
    private void loadHeads() {
        heads = headDatabase.loadUsers();

        if (heads.size() == 0) {
            File file = new File("/sdcard/.airscale/head/");
            if (file.exists()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            File airscaleFile = new File("/sdcard/.airscale/");
            if (airscaleFile.exists()) {
                File[] files = airscaleFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            createDefaultHead();
        } else {
            loadHeadImages();
        }

        // Runs after either branch, so headId is already 1 when the default profile was just
        // created.
        measurements = headDatabase.loadRecords(headId);
        currentHead = findHeadById(headId);
    }

    /**
     * Maps the system locale to a code that applyLanguage understands. For example, de_AT gives 7,
     * which applyLanguage turns into de_DE. Chinese outside CN and HK, and any language not
     * listed, get 1.
     */
    private int defaultLanguage() {
        int Language = 1;
        Locale locale = getResources().getConfiguration().locale;
        if (locale.getLanguage().equals("zh")
                && locale.getCountry().equals("CN")) {
            Language = 1;
        } else if (locale.getLanguage().equals("zh")
                && locale.getCountry().equals("HK")) {
            Language = 12;
        } else if (locale.getLanguage().equals("en")) {
            Language = 2;
        } else if (locale.getLanguage().equals("ar")) {
            Language = 8;
        } else if (locale.getLanguage().equals("de")) {
            Language = 7;
        } else if (locale.getLanguage().equals("ru")) {
            Language = 10;
        } else if (locale.getLanguage().equals("fr")) {
            Language = 9;
        } else if (locale.getLanguage().equals("ko")) {
            Language = 6;
        } else if (locale.getLanguage().equals("pt")) {
            Language = 11;
        } else if (locale.getLanguage().equals("ja")) {
            Language = 5;
        } else if (locale.getLanguage().equals("it")) {
            Language = 3;
        } else if (locale.getLanguage().equals("es")) {
            Language = 4;
        }
        return Language;
    }
    /**
     * The default profile gets id 1, the id that loadSettings and deleteHead fall back to. headId
     * is set in memory only; the stored id is left as it was.
     */
    private void createDefaultHead() {
        UserProfile head = UserProfile.createDefault(this);
        head.setId(1);
        // Requires the list returned by loadUsers to accept add.
        heads.add(head);
        saveHeadImage(head.getId(), head.getHeadImage());
        headId = head.getId();
        headDatabase.saveUser(head);
    }

    /**
     * The directory is created first, and profiles with no image file are left unchanged.
     */
    private void loadHeadImages() {
        File creatDirFile = new File("/sdcard/.airscale/head/");
        if (!creatDirFile.exists()) {
            creatDirFile.mkdirs();
        }
        for (int i = 0; i < heads.size(); i++) {
            int headId = ((UserProfile)heads.get(i)).getId();
            File headImageFile =  new File(creatDirFile, headId + ".png");
            if (headImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(headImageFile.getAbsolutePath());
               ((UserProfile)heads.get(i)).setHeadImage(bitmap);
            }
        }
    }

    public int getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(int unitSystem) {
        settings.setUnit(unitSystem);
        this.unitSystem = unitSystem;
    }

    /**
     * Keeps one record per user per day: the stored record for that date is deleted before the new
     * one is saved. The cache key joins year, month and day with "-", e.g. "2020-1-11".
     */
    public void saveMeasurement(WeightRecord record) {
        // Deletes by the current headId, so the record is taken to belong to the current profile.
        headDatabase.deleteRecordByDate(headId, record.getYear(), record.getMonth(), record.getDay());
        headDatabase.saveRecord(record);
        String key = record.getYear() + "-" + record.getMonth() + "-" +record.getDay();
        // put replaces any cached record for the same date, matching the delete above.
        measurements.put(key, record);
    }

    /**
     * The image file is written for any profile. A profile whose id equals headId replaces its
     * list entry in place and updates its row; any other id is appended and inserted as a new row.
     */
    public void saveHead(UserProfile head) {
        saveHeadImage(head.getId(), head.getHeadImage());
        if (head.getId() == headId) {
            // The current profile must already be in heads, since indexOf gives -1 for a missing
            // one and set would then throw.
            int index = heads.indexOf(findHeadById(head.getId()));
            heads.set(index, head);
            currentHead = head;
            headDatabase.updateUser(head);
        } else {
            heads.add(head);
            headDatabase.saveUser(head);
        }
    }

    public void setDeviceAddress(String deviceAddress) {
        settings.setDeviceAddress(deviceAddress);
        this.deviceAddress = deviceAddress;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        settings.setLanguage(language);
        this.language = language;
        applyLanguage();
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        settings.setSound(sound);
        this.sound = sound;
    }

    public int getWeighingMode() {
        return weighingMode;
    }

    public void setWeighingMode(int weighingMode) {
        settings.setWithDevice(weighingMode);
        this.weighingMode = weighingMode;
    }

    public int getHeadId() {
        return headId;
    }

    /**
     * Removes the profile from the list, image file, user table and its records. Deleting the
     * current profile switches to profile 1, which reloads currentHead and measurements.
     */
    public void deleteHead(int id) {
        heads.remove(findHeadById(id));
        deleteHeadImage(id);
        headDatabase.deleteUser(id);
        headDatabase.deleteRecordsForUser(id);
        if (id == headId) {
            setHeadId(1);
        }
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * measurements becomes a new map, so a map taken earlier from getMeasurements keeps the old
     * profile's records.
     */
    public void setHeadId(int headId) {
        this.headId = headId;
        this.currentHead = findHeadById(headId);
        settings.setCurrentUserId(headId);
        measurements = headDatabase.loadRecords(headId);
    }

    /**
     * Returns the live list, so changes by callers change this state directly.
     */
    public List getHeads() {
        return heads;
    }

    public UserProfile getCurrentHead() {
        return currentHead;
    }

    public Map getMeasurements() {
        return measurements;
    }

    /**
     * Codes outside 1 to 12, including 0, keep the simplified Chinese default. The resources' own
     * Configuration is changed in place and applied with updateConfiguration, which affects
     * resources loaded afterwards.
     */
    public void applyLanguage() {
        Locale myLocale = Locale.SIMPLIFIED_CHINESE;

        switch (this.language) {
            case 1:
                myLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                myLocale = Locale.ENGLISH;
                break;
            case 3:
                myLocale = new Locale("it", "IT");
                break;
            case 4:
                myLocale = new Locale("es", "ES");
                break;
            case 5:
                myLocale = new Locale("ja", "JP");
                break;
            case 6:
                myLocale = new Locale("ko", "KR");
                break;
            case 7:
                myLocale = new Locale("de", "DE");
                break;
            case 8:
                myLocale = new Locale("ar", "EG");
                break;
            case 9:
                myLocale = new Locale("fr", "FR");
                break;
            case 10:
                myLocale = new Locale("ru", "RU");
                break;
            case 11:
                myLocale = new Locale("pt", "PT");
                break;
            case 12:
                myLocale = new Locale("zh", "HK");
                break;
        }

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloading settings re-applies the stored language after the system configuration
        // changes.
        loadSettings();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        settings = new SettingsStore(this);
        headDatabase = new AirscaleDao(this);
        // settings must exist before loadSettings, and loadSettings must run before loadHeads,
        // which reads headId.
        loadSettings();
        loadHeads();
    }
}
