/*
 * Bottom-anchored, screen-wide reading settings dialog with a brightness slider and a
 * system-brightness toggle, font size step buttons with a reset, and five background swatches.
 * onCreate binds the views, then reads Config to set the initial toggle style, slider position,
 * size label and selected swatch. Each user change is written back to Config and, when a
 * ReadSettingCallback has been set, forwarded to it. The slider listener is attached last, so
 * restoring the saved position does not itself report a change.
 */
package com.tormevex.tbook.local;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.local.util.DensityUtil;

public class ReadSettingDialog extends Dialog implements View.OnClickListener
{
    /**
     * Shared Config singleton assigned in onCreate; the setters and click handlers use it, so they
     * need onCreate to have run first.
     */
    private Config config;
    TextView darkText;

    SeekBar brightnessBar;

    TextView brightText;
    TextView systemText;
    TextView decreaseText;
    TextView sizeText;

    TextView increaseText;
    CircleImageView defaultBgImage;
    CircleImageView bgImage1;
    CircleImageView bgImage2;

    CircleImageView bgImage3;
    CircleImageView bgImage4;
    TextView defaultSizeText;
    /**
     * Current system-brightness toggle state, loaded from Config in onCreate and flipped by the
     * tv_xitong click.
     */
    private Boolean systemLight;

    public ReadSettingDialog(Context context)
    {
        this(context, ResourceIds.Styles.setting_dialog);
    }
    public ReadSettingDialog(Context context, int theme)
    {
        super(context, theme);
    }

    private ReadSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    /**
     * Binds the controls from the layout installed by setContentView, so it must run after that
     * call, and routes all their clicks to onClick.
     */
    private void initViews()
    {

        darkText = (TextView) findViewById( ResourceIds.Id.tv_dark );
        brightnessBar = (SeekBar) findViewById( ResourceIds.Id.sb_brightness );
        brightText = (TextView) findViewById( ResourceIds.Id.tv_bright );
        systemText = (TextView) findViewById( ResourceIds.Id.tv_xitong );
        decreaseText = (TextView) findViewById( ResourceIds.Id.tv_subtract );
        sizeText = (TextView) findViewById( ResourceIds.Id.tv_size );
        increaseText = (TextView) findViewById( ResourceIds.Id.tv_add );
        defaultBgImage = (CircleImageView) findViewById( ResourceIds.Id.iv_bg_default );
        bgImage1 = (CircleImageView) findViewById( ResourceIds.Id.iv_bg_1 );
        bgImage2 = (CircleImageView) findViewById( ResourceIds.Id.iv_bg_2 );
        bgImage3 = (CircleImageView) findViewById( ResourceIds.Id.iv_bg_3 );
        bgImage4 = (CircleImageView) findViewById( ResourceIds.Id.iv_bg_4 );
        defaultSizeText = (TextView) findViewById( ResourceIds.Id.tv_size_default );
        darkText.setOnClickListener( this );
        brightnessBar.setOnClickListener( this );
        brightText.setOnClickListener( this );
        systemText.setOnClickListener( this );
        decreaseText.setOnClickListener( this );
        sizeText.setOnClickListener( this );
        increaseText.setOnClickListener( this );
        defaultBgImage.setOnClickListener( this );
        bgImage1.setOnClickListener( this );
        bgImage2.setOnClickListener( this );
        bgImage3.setOnClickListener( this );
        bgImage4.setOnClickListener( this );
        defaultSizeText.setOnClickListener( this );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(ResourceIds.Layout.txt_dialog_setting);

        initViews( );
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (display.getWidth()); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p); // 设置生效
        // getDimension returns pixels for the current density, truncated here to int; these two
        // values bound the step buttons.
        minFontSize = (int) (getContext().getResources().getDimension(ResourceIds.Dimens.reading_min_text_size));
        maxFontSize = (int) (getContext().getResources().getDimension(ResourceIds.Dimens.reading_max_text_size));
        config = Config.getInstance();
        systemLight = config.isSystemLight();
        styleButton(systemText, systemLight);
        // This setProgress runs before the seek listener is attached at the end of onCreate, so it
        // is not echoed back as a brightness change.
        setBrightness(config.getLight());
        fontSize = (int) config.getFontSize();
        sizeText.setText(fontSize + "");

        selectBookBg(config.getBookBgType());
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }

    /**
     * 设置被选中的章节背景
     * @param booktype
     */
    private void selectBookBg(int booktype ) {

        // Gives the chosen swatch a 2 dp border and the other four none; any value outside 0–4
        // leaves the borders as they were.
        switch (booktype) {
            case 0:
                defaultBgImage.setBorderWidth(DensityUtil.dp2px(getContext(),2));
                bgImage1.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage2.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage3.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage4.setBorderWidth(DensityUtil.dp2px(getContext(),0));

                break;

            case 1:
                defaultBgImage.setBorderWidth(DensityUtil.dp2px(getContext(),0));

                bgImage1.setBorderWidth(DensityUtil.dp2px(getContext(),2));

                bgImage2.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage3.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage4.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                break;

            case 2:
                defaultBgImage.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage1.setBorderWidth(DensityUtil.dp2px(getContext(),0));

                bgImage2.setBorderWidth(DensityUtil.dp2px(getContext(),2));

                bgImage3.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage4.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                break;

            case 3:
                defaultBgImage.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage1.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage2.setBorderWidth(DensityUtil.dp2px(getContext(),0));

                bgImage3.setBorderWidth(DensityUtil.dp2px(getContext(),2));

                bgImage4.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                break;

            case 4:
                defaultBgImage.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage1.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage2.setBorderWidth(DensityUtil.dp2px(getContext(),0));
                bgImage3.setBorderWidth(DensityUtil.dp2px(getContext(),0));

                bgImage4.setBorderWidth(DensityUtil.dp2px(getContext(),2));
                break;
        }
    }

    /**
     * Size shown in sizeText, kept between minFontSize and maxFontSize by the step buttons; the
     * reset value is not range-checked.
     */
    private int fontSize;
    private int minFontSize;
    private int maxFontSize;

    /**
     * Optional receiver of every change; each call site checks it for null.
     */
    private ReadSettingCallback listener;

    /**
     * Stores and reports the background but does not move the highlight; onClick calls
     * selectBookBg right after it.
     */
    public void setBookBg(int bookBg){
        config.setBookBg(bookBg);
        if (listener != null){
            listener.changeBookBg(bookBg);
        }
    }

    public void setBrightness(float brightness){
        // Config keeps brightness as a fraction; e.g. 0.35 becomes progress 35, and the cast drops
        // any remainder, so 0.357 also gives 35.
        brightnessBar.setProgress((int) (brightness * 100));
    }

    /**
     * Selected look (highlight background and color) when enabled, otherwise the plain background
     * with white text.
     */
    private void styleButton(TextView view, Boolean enabled)
    {
        if (enabled)
        {
            view.setBackgroundDrawable(getContext().getResources().getDrawable(ResourceIds.DrawableResIds.txt_button_select_bg));
            view.setTextColor(getContext().getResources().getColor(ResourceIds.Color2.read_dialog_button_select));
        }
        else
        {
            view.setBackgroundDrawable(getContext().getResources().getDrawable(ResourceIds.DrawableResIds.txt_button_bg));
            view.setTextColor(getContext().getResources().getColor(ResourceIds.Color2.white));
        }
    }

    private void applyFullscreen()
    {
        // FLAG_FULLSCREEN is applied only from API level 19 on.
        if (Build.VERSION.SDK_INT >= 19){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public Boolean isDialogShowing(){
        return this.isShowing();
    }

    @Override
    public void onClick(View view)
    {
        // Each id matches at most one branch; clicks on darkText, brightnessBar, brightText or
        // sizeText reach no branch and do nothing.
        if (view.getId() == ResourceIds.Id.tv_xitong)
        {
            systemLight = !systemLight;
            // Reuses the slider's current position, so toggling keeps the stored level and changes
            // only the system flag.
            applyBrightness(systemLight, brightnessBar.getProgress());
        }
        if (view.getId() == ResourceIds.Id.tv_subtract)
        {
            decreaseFontSize();
        }
        if (view.getId() == ResourceIds.Id.tv_add)
        {
            increaseFontSize();
        }
        if (view.getId() == ResourceIds.Id.tv_size_default)
        {
            resetFontSize();
        }
        if (view.getId() == ResourceIds.Id.iv_bg_default)
        {
            setBookBg( 0 );
            selectBookBg(0);
        }
        if (view.getId() == ResourceIds.Id.iv_bg_1)
        {
            setBookBg( 1 );
            selectBookBg(1);
        }
        if (view.getId() == ResourceIds.Id.iv_bg_2)
        {
            setBookBg( 2 );
            selectBookBg(2);
        }
        if (view.getId() == ResourceIds.Id.iv_bg_3)
        {
            setBookBg( 3 );
            selectBookBg(3);
        }
        if (view.getId() == ResourceIds.Id.iv_bg_4)
        {
            setBookBg( 4 );
            selectBookBg(4);
        }
    }

    private void increaseFontSize()
    {
        // Steps by one up to maxFontSize inclusive; e.g. with a max of 30, a size of 30 is a
        // no-op. The label, Config and callback are updated in that order.
        if (fontSize < maxFontSize){
            fontSize++;
            sizeText.setText(fontSize + "");
            config.setFontSize(fontSize);
            if (listener != null)
            {
                listener.changeFontSize(fontSize );
            }
        }
    }

    private void resetFontSize()
    {
        // Reads the default size from the dimension resources in pixels, without applying
        // minFontSize or maxFontSize.
        fontSize = (int) (getContext().getResources().getDimension(ResourceIds.Dimens.reading_default_text_size));
        sizeText.setText(fontSize + "");
        config.setFontSize(fontSize);
        if (listener != null)
        {
            listener.changeFontSize(fontSize );
        }
    }

    private void decreaseFontSize()
    {
        // Mirror of increaseFontSize, stopping at minFontSize.
        if (fontSize > minFontSize)
        {
            fontSize--;
            sizeText.setText(fontSize + "");
            config.setFontSize(fontSize);
            if (listener != null)
            {
                listener.changeFontSize(fontSize );
            }   
        }
    }

    /**
     * Called by onClick with the toggled flag and by BrightnessSeekListener with false; both the
     * flag and the level are saved, even when system brightness is on.
     */
    public void applyBrightness(Boolean systemLight, int progress)
    {
        // E.g. progress 35 gives 0.35; dividing by 100.0 keeps the fraction that integer division
        // would lose.
        float brightness = (float) (progress / 100.0);

        styleButton(systemText, systemLight);
        config.setSystemLight(systemLight);
        config.setLight((float) brightness);
        if (listener != null)
        {
            listener.changeSystemBright(systemLight ,brightness);
        }

    }

    public void setListener(ReadSettingCallback listener)
    {
        this.listener = listener;
    }

    /**
     * Receives each setting change; newSize is in the same pixel units as the dimension resources,
     * and light is the slider position divided by 100.
     */
    public interface ReadSettingCallback{
        void changeFontSize(int newSize );
        void changeSystemBright(Boolean sysLight, float light);

        /**
         * 修改书籍背景，实际上是指阅读界面
         * @param bg 背景标识
         */
        void changeBookBg(int bg);
    }
}
