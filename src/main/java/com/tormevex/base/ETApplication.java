/*
 * Holds the process Application and typefaces loaded lazily from the app's assets. initConfig must
 * run before getInstance is used or any typeface getter is called, because each getter reads the
 * assets through the stored Application. Each typeface is created on first request and cached
 * after that.
 */
package com.tormevex.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

public class ETApplication {

    private static Application instance;
    static Typeface typeFace = null;
    static Typeface athelasRegular = null;
    static Typeface typeFaceRobotBold = null;
    static Typeface robotFace;

    public static Activity tabhome = null;

    /**
     * Stores the application so that static code elsewhere, such as the network checks, can reach
     * a Context.
     */
    public static void initConfig(Application app){
        instance = app;
    }
    public static Application getInstance() {
        return instance;
    }

    public static Typeface getTypeFace(){
        if(typeFace==null){
            typeFace = Typeface.createFromAsset(getInstance().getAssets(), "fonts/segoeui.ttf");
        }
        return typeFace;
    }
    public static Typeface getRobotTypeFace(){
        if(robotFace==null){
            robotFace = Typeface.createFromAsset(getInstance().getAssets(), "fonts/Roboto-Light.ttf");
        }
        return robotFace;
    }

    public static Typeface getAthelasRegular(){
        if (athelasRegular == null){
            athelasRegular = Typeface.createFromAsset(instance.getAssets(), "fonts/Athelas_Regular.ttf");
        }
        return athelasRegular;
    }

    public static Typeface getTypeFaceRobotBold() {
        if (typeFaceRobotBold==null){
            typeFaceRobotBold = Typeface.createFromAsset(instance.getAssets(),"fonts/Roboto-Bold.ttf");
        }
        return  typeFaceRobotBold;
    }
}
