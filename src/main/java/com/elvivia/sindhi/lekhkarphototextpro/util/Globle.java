package com.elvivia.sindhi.lekhkarphototextpro.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Globle {

    /**
     * The folder below external storage where PreviewActivity saves the pictures.
     */
    public static final String APP_PATH_SD_CARD = "/NameArt";

    /**
     * The path of the last saved picture.
     */
    public static String APP_PATH_SAVE_IMAGE_PATH;

    /**
     * The picture that PreviewActivity shows, saves and shares.
     */
    public static Bitmap captureImage;

    /**
     * Each style holds the letters a to z written in that style: bold, bold script, bold fraktur,
     * circled and full-width letters.
     */
    public static String[][] nameStyle = {
            letters(0x1D41A), letters(0x1D4EA), letters(0x1D586), letters(0x24D0), letters(0xFF41)
    };

    /**
     * Templates in which "abc" stands for the name.
     */
    public static String[] decorative = {
            "★彡 abc 彡★", "꧁ abc ꧂", "•´¯`•. abc .•´¯`•", "♥ ♥ abc ♥ ♥", "【 abc 】"
    };

    private static String[] letters(int first) {
        String[] letters = new String[26];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = new String(Character.toChars(first + i));
        }
        return letters;
    }

    /**
     * The absolute paths of the pictures in APP_PATH_SD_CARD, by name; empty when the folder is
     * missing.
     */
    public static ArrayList<String> getFromSdcard() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), APP_PATH_SD_CARD).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
