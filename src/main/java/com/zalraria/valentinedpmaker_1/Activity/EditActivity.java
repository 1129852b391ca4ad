/*
 * Lets the user decorate the photo held in Glob.bitmap with one frame image, stickers, text, a
 * colour effect and a brightness filter, all stacked inside frameLayout. onCreate binds every view
 * and wires the toolbar buttons, and the frames, effects and brightness panels replace one another
 * at the bottom. Stickers and text become child views of frameLayout and are also tracked in
 * overlayViews, while currentSticker and currentTextView hold the one of each kind currently in
 * edit. Saving clears edit state, draws frameLayout into a bitmap, writes it as a JPEG under
 * external storage, and publishes the result through Glob.finalBitmap and Glob.shareuri before
 * ShareActivity starts and an interstitial ad is shown if one has loaded.
 */
package com.zalraria.valentinedpmaker_1.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.valentinedpmaker_1.Adapter.CardFontStyleAdapter;
import com.zalraria.valentinedpmaker_1.Adapter.EffectAdapter;
import com.zalraria.valentinedpmaker_1.Adapter.OverlayAdpter;
import com.zalraria.valentinedpmaker_1.Adapter.StickerAdapter;
import com.zalraria.valentinedpmaker_1.Model.Effect;
import com.zalraria.valentinedpmaker_1.Model.overlayModel;
import com.zalraria.valentinedpmaker_1.R;
import com.zalraria.valentinedpmaker_1.View.CustomTextView;
import com.zalraria.valentinedpmaker_1.View.HorizontalListView;
import com.zalraria.valentinedpmaker_1.View.StickerView;
import com.zalraria.valentinedpmaker_1.utils.Glob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditActivity extends AppCompatActivity {
    /**
     * Created in onCreate and loaded again after each close, so a fresh ad can be ready for the
     * next save.
     */
    private InterstitialAd interstitialAd;

    FrameLayout frameLayout;
    HorizontalListView frameList;
    ImageView backButton, frameImage, mainImage, saveButton;
    LinearLayout stickerButton, textButton, effectButton, brightnessButton, frameButton, linearLayout, bottomLayout, fontListLayout, colorListLayout;
    HorizontalListView effectList;
    SeekBar brightnessBar;

    ImageView keyboardIcon, fontStyleIcon, colorIcon, gravityIcon, doneIcon;
    EditText textInput;
    Dialog textDialog;
    CustomTextView currentTextView;
    GridView fontGrid, colorGrid;
    /**
     * Kept as a field, so the colour picked in one text dialog is still used when the next dialog
     * opens.
     */
    int textColor = Color.WHITE;
    /**
     * Null until a font is picked in a text dialog, and passed as it is to the rendered text.
     */
    Typeface currentTypeface;
    InputMethodManager inputMethodManager;

    /**
     * The sticker last made current; touching the frame and saving both clear its edit state.
     */
    StickerView currentSticker;
    int selectedStickerRes;
    /**
     * Filled once from onCreate; sticker grid positions index straight into it.
     */
    ArrayList<Integer> stickerResIds = new ArrayList<>();

    /**
     * Asset file names for the font grid, where grid position indexes this array. Asset lookup is
     * case sensitive, so the mixed .ttf and .TTF endings must match the files exactly.
     */
    String[] assets = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.TTF", "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font20.ttf", "font23.ttf"};
    /**
     * Static and overwritten on every completed text entry, so it only ever holds the last
     * rendered text.
     */
    public static Bitmap textBitmap;
    /**
     * Stickers and text overlays in the order they were added; onTop moves one to the end of this
     * list.
     */
    ArrayList<View> overlayViews = new ArrayList<>();

    /**
     * Called from onCreate and again from onAdClosed, so each shown ad is followed by a new
     * request.
     */
    private void loadAdmobAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Cycles 0, 1, 2 and back to 0 on each gravity tap; as a field it carries on from its last
     * value when the text dialog is reopened.
     */
    int gravityState = 0;
    ArrayList<overlayModel> overlayModels;

    /**
     * Each entry pairs a thumbnail for the strip with the full frame drawn over the photo. A click
     * picks by position, so thumbnails and frames must stay in the same order. The list is rebuilt
     * on every tap of the frames button.
     */
    private void setArraylistForFrames() {
        this.overlayModels = new ArrayList<>();

        this.overlayModels.add(new overlayModel(R.drawable.th1, R.drawable.f1));
        this.overlayModels.add(new overlayModel(R.drawable.th2, R.drawable.f2));
        this.overlayModels.add(new overlayModel(R.drawable.th3, R.drawable.f3));
        this.overlayModels.add(new overlayModel(R.drawable.th4, R.drawable.f4));
        this.overlayModels.add(new overlayModel(R.drawable.th5, R.drawable.f5));
        this.overlayModels.add(new overlayModel(R.drawable.th7, R.drawable.f7));
        this.overlayModels.add(new overlayModel(R.drawable.th9, R.drawable.f9));
        this.overlayModels.add(new overlayModel(R.drawable.th10, R.drawable.f10));
        this.overlayModels.add(new overlayModel(R.drawable.th11, R.drawable.f11));
        this.overlayModels.add(new overlayModel(R.drawable.th12, R.drawable.f12));
        this.overlayModels.add(new overlayModel(R.drawable.th13, R.drawable.f13));
        this.overlayModels.add(new overlayModel(R.drawable.th14, R.drawable.f14));
        this.overlayModels.add(new overlayModel(R.drawable.th15, R.drawable.f15));
    }

    /**
     * Rebuilds the frame list and sets a new adapter and click listener each time, so positions
     * always refer to the list just built.
     */
    private void showFrameList() {
        setArraylistForFrames();
        frameList.setAdapter(new OverlayAdpter(this, overlayModels));
        frameList.setOnItemClickListener(new FrameItemClickListener());
    }

    /**
     * Only one frame shows at a time, because each pick replaces the resource of the single
     * frameImage view.
     */
    class FrameItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


            // Reads the full frame, not the thumbnail, from the entry at the clicked position.
            frameImage.setImageResource(overlayModels.get(position).getFrame());

        }
    }



    /**
     * Draws frameLayout at its current on-screen size into a new ARGB bitmap, so it must already
     * be laid out; a zero width or height makes createBitmap throw.
     */
    private Bitmap getMainFrameBitmap() {
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        frameLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if it has none.
    Bitmap cropToContent(Bitmap bitmap) {
        // Minimums start at the bitmap size and maximums at -1, so the first visible pixel sets
        // all four bounds. Example: in a 4x3 bitmap where only pixel (2,1) is visible, all four
        // bounds close on it and a 1x1 bitmap cut at (2,1) is returned.
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The alpha byte is the top 8 bits of the ARGB int, so any pixel with alpha above
                // 0, however faint, counts as content.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // With no visible pixel maxX stays -1, below minX, so a fully transparent input gives
        // null.
        if (maxX >= minX && maxY >= minY) {
            return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
        }
        return null;
    }

    public static Bitmap viewBitmap;
    public static Canvas viewCanvas;

    /**
     * Renders any view into a bitmap and stores the result in the static viewBitmap and
     * viewCanvas, replacing whatever an earlier call left there.
     */
    public static Bitmap loadBitmapFromView(View view) {
        // A view never measured reports height 0. It is measured with -2 for both specs and laid
        // out from the origin at the measured size. A view already laid out keeps its current
        // bounds.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(-2, -2);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(viewCanvas);
        return viewBitmap;
    }

    /**
     * Builds 17 thumbnails for the effect strip and maps each of the 17 positions to one Effect
     * method applied to mainImage.
     */
    public void effectselection() {
        ArrayList<Integer> effectThumbs = new ArrayList<>();

        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);

        effectList.setAdapter(new EffectAdapter(this, effectThumbs));

        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 calls applyEffectNone. The numbering jumps from 7 to 10 at position
                // 8, so position 8 calls applyEffect10 and position 16 calls applyEffect18. Each
                // call receives mainImage only.
                if (position == 0)
                    Effect.applyEffectNone(mainImage);

                if (position == 1)
                    Effect.applyEffect1(mainImage);

                if (position == 2)
                    Effect.applyEffect2(mainImage);

                if (position == 3)
                    Effect.applyEffect3(mainImage);

                if (position == 4)
                    Effect.applyEffect4(mainImage);

                if (position == 5)
                    Effect.applyEffect5(mainImage);

                if (position == 6)
                    Effect.applyEffect6(mainImage);

                if (position == 7)
                    Effect.applyEffect7(mainImage);

                if (position == 8)
                    Effect.applyEffect10(mainImage);

                if (position == 9)
                    Effect.applyEffect11(mainImage);

                if (position == 10)
                    Effect.applyEffect12(mainImage);

                if (position == 11)
                    Effect.applyEffect13(mainImage);

                if (position == 12)
                    Effect.applyEffect14(mainImage);

                if (position == 13)
                    Effect.applyEffect15(mainImage);

                if (position == 14)
                    Effect.applyEffect16(mainImage);

                if (position == 15)
                    Effect.applyEffect17(mainImage);

                if (position == 16)
                    Effect.applyEffect18(mainImage);

            }
        });


    }

    /**
     * Writes the bitmap as a JPEG into Glob.Edit_Folder_name under the external storage root and
     * returns whether the write got through.
     */
    private boolean saveImage(Bitmap bitmap) {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File folder = new File(externalStorageDirectory.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        // The result of mkdirs is not checked; if the folder cannot be made, the failure shows up
        // when the stream is opened.
        folder.mkdirs();
        // Names have a resolution of one second (pattern yyyyMMdd_HHmmss plus .jpg), so two saves
        // within the same second share a name and the later one overwrites the file.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imageFile = new File(folder, fileName);

        // A plain file path with no scheme. It is set before the write, so it holds the new path
        // even when saving fails.
        Glob.shareuri = externalStorageDirectory.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;

        Log.d("cache uri=", "file://" + externalStorageDirectory.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName);

        // A write error is printed and returned as false, so the caller does not open the share
        // screen. JPEG has no alpha channel, so any transparent area is flattened.
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The gallery is asked to index the file once it is written.
        MediaScannerConnection.scanFile(this, new String[]{Glob.shareuri}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // Nothing is done once the scan finishes; the caller starts the share screen
                    // without waiting for it.
                    public void onScanCompleted(String path, Uri uri) {


                    }
                });
        return true;
    }

    /**
     * Alpha is fixed at 255, so every swatch is fully opaque.
     */
    public static int HSVColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Hues run from 0 to 360 in steps of 20, which gives 19 hues, with 0 and 360 both red. That
     * makes 19 full colours, then 57 pastels (three saturations per hue), then 38 darker shades,
     * 114 in all before the greys. The grey loop adds 0.1 in float, so rounding decides whether
     * the last step lands on 1.0 or just past it.
     */
    public static ArrayList<Integer> HSVColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(HSVColor(hue, 1.0f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(HSVColor(hue, 0.25f, 1.0f));
            colors.add(HSVColor(hue, 0.5f, 1.0f));
            colors.add(HSVColor(hue, 0.75f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(HSVColor(hue, 1.0f, 0.5f));
            colors.add(HSVColor(hue, 1.0f, 0.75f));
        }
        float grey = 0.0f;
        while (grey <= 1.0f) {
            colors.add(HSVColor(0.0f, 0.0f, grey));
            grey += 0.1f;
        }
        return colors;
    }



    /**
     * Appends without clearing, so it must run only once; onCreate is its only caller, which
     * leaves 33 entries.
     */
    private void setArraylistForSticker() {
        stickerResIds.add(R.drawable.sticker1);
        stickerResIds.add(R.drawable.sticker2);
        stickerResIds.add(R.drawable.sticker3);
        stickerResIds.add(R.drawable.sticker4);
        stickerResIds.add(R.drawable.sticker5);
        stickerResIds.add(R.drawable.sticker6);
        stickerResIds.add(R.drawable.sticker7);
        stickerResIds.add(R.drawable.sticker8);
        stickerResIds.add(R.drawable.sticker9);
        stickerResIds.add(R.drawable.sticker10);
        stickerResIds.add(R.drawable.sticker11);
        stickerResIds.add(R.drawable.sticker12);
        stickerResIds.add(R.drawable.sticker13);
        stickerResIds.add(R.drawable.sticker14);
        stickerResIds.add(R.drawable.sticker15);
        stickerResIds.add(R.drawable.sticker16);
        stickerResIds.add(R.drawable.sticker17);
        stickerResIds.add(R.drawable.sticker18);
        stickerResIds.add(R.drawable.sticker19);
        stickerResIds.add(R.drawable.sticker20);
        stickerResIds.add(R.drawable.sticker21);
        stickerResIds.add(R.drawable.sticker22);
        stickerResIds.add(R.drawable.sticker23);
        stickerResIds.add(R.drawable.sticker24);
        stickerResIds.add(R.drawable.sticker25);
        stickerResIds.add(R.drawable.sticker26);
        stickerResIds.add(R.drawable.sticker27);
        stickerResIds.add(R.drawable.sticker28);
        stickerResIds.add(R.drawable.sticker29);
        stickerResIds.add(R.drawable.sticker30);
        stickerResIds.add(R.drawable.sticker31);
        stickerResIds.add(R.drawable.sticker32);
        stickerResIds.add(R.drawable.sticker33);

    }

    @Override
    public void onBackPressed() {
        // The back icon routes here too, so both ways of going back behave the same.
        super.onBackPressed();

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit);

        // The ad is requested first so it has the most time to load before the first save.
        interstitialAd = createAdmobFullAd();
        loadAdmobAd();

        frameList = findViewById(R.id.hv_Frame);

        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mainImage = findViewById(R.id.image1);
        // The photo to edit is read from the shared Glob.bitmap.
        mainImage.setImageBitmap(Glob.bitmap);

        frameLayout = findViewById(R.id.fl_frame);

        stickerButton = findViewById(R.id.sticker);
        effectButton = findViewById(R.id.img_effect);
        brightnessButton = findViewById(R.id.brightness);

        saveButton = findViewById(R.id.save);

        frameButton = findViewById(R.id.galary);

        // This listener uses brightnessBar and effectList, which are only assigned further down;
        // that works because a click can only come after onCreate has finished.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening any bottom panel (frames, effects or brightness) hides the other two, so
                // at most one shows at a time. The frame adapter is rebound on every tap,
                // including the tap that hides the list.
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else if (frameList.getVisibility() == View.GONE) {
                    frameList.setVisibility(View.VISIBLE);
                    brightnessBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                }
                showFrameList();
            }
        });

        brightnessBar = findViewById(R.id.brightness_bar);
        effectList = findViewById(R.id.effect_list);
        linearLayout = findViewById(R.id.linear);
        textButton = findViewById(R.id.text);

        bottomLayout = findViewById(R.id.linearLay);

        setArraylistForSticker();

        // Must come after effectList is assigned, since it sets the strip's adapter at once.
        effectselection();

        frameImage = findViewById(R.id.image2);

        // Any touch that reaches frameLayout clears the edit state of the current sticker and
        // text. Returning false leaves the event unconsumed.
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (currentTextView != null) {
                    currentTextView.setInEdit(false);
                }
                return false;
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // All three bottom panels are hidden before the sticker grid dialog opens.
                effectList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);

                final Dialog dialog = new Dialog(EditActivity.this);
                // The title has to be removed before setContentView, or the dialog throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.frames);

                GridView stickerGrid = dialog.findViewById(R.id.gridview);
                // A transparent window background lets only the layout's own background show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                stickerGrid.setAdapter(new StickerAdapter(EditActivity.this, stickerResIds));

                // Each pick creates a new StickerView, adds it to frameLayout, makes it current
                // and closes the dialog, so one dialog adds at most one sticker.
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        final StickerView stickerView = new StickerView(EditActivity.this);

                        selectedStickerRes = stickerResIds.get(position);
                        stickerView.setImageResource(selectedStickerRes);

                        stickerView.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                                // A deleted sticker must leave both overlayViews and frameLayout,
                                // or the list would keep a view that no longer shows.
                                overlayViews.remove(stickerView);
                                frameLayout.removeView(stickerView);
                            }

                            @Override
                            public void onEdit(StickerView stickerView) {
                                // Only one sticker is in edit at a time. The previous one is
                                // cleared before the tapped one takes over; text overlays are left
                                // as they are.
                                if (currentSticker != null) {
                                    currentSticker.setInEdit(false);
                                }
                                currentSticker = stickerView;
                                currentSticker.setInEdit(true);
                            }

                            @Override
                            public void onTop(StickerView stickerView) {
                                // Example: with [A, B, C], onTop(A) removes index 0 and appends
                                // it, giving [B, C, A]. A view already last returns early.
                                int position = overlayViews.indexOf(stickerView);
                                if (position == overlayViews.size() - 1) {
                                    return;
                                }
                                overlayViews.add(overlayViews.remove(position));
                            }
                        });

                        FrameLayout.LayoutParams stickerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                        stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));

                        // Added with full-size, centred parameters, which become the view's layout
                        // params in frameLayout.
                        frameLayout.addView(stickerView, stickerLayoutParams);
                        overlayViews.add(stickerView);

                        // Clears the previous sticker's edit state and puts the new one in edit.
                        setCurrentEdit(stickerView);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the effect strip hides the other two panels, while closing it leaves
                // them alone.
                if (effectList.getVisibility() == View.VISIBLE) {
                    effectList.setVisibility(View.GONE);
                } else if (effectList.getVisibility() == View.GONE) {
                    effectList.setVisibility(View.VISIBLE);
                    brightnessBar.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit state is cleared on both current overlays so the capture shows them out of
                // edit.
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (currentTextView != null) {
                    currentTextView.setInEdit(false);
                }
                // Both visibility changes run within this one click handler around the synchronous
                // draw, so the screen is not redrawn between them.
                bottomLayout.setVisibility(View.GONE);

                Glob.finalBitmap = getMainFrameBitmap();
                bottomLayout.setVisibility(View.VISIBLE);
                // On a failed write the user gets a toast and neither the share screen nor the ad
                // is shown.
                if (!saveImage(Glob.finalBitmap)) {
                    Toast.makeText(EditActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }


                startActivity(new Intent(EditActivity.this, ShareActivity.class));
                // ShareActivity is started first; the ad then shows on top only if it has loaded.
                showAdmobInterstitial();
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the other panels: opening the bar hides the effect and frame
                // strips.
                if (brightnessBar.getVisibility() == View.VISIBLE) {
                    brightnessBar.setVisibility(View.GONE);
                } else if (brightnessBar.getVisibility() == View.GONE) {
                    brightnessBar.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                }
            }
        });


        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The filter offset is progress + 100 - 255. Example: progress 155 gives offset 0
                // and no change, while progress 0 gives -155.
                setBrightness(mainImage, progress + 100);
                // Keeps the bar visible while it is being dragged.
                brightnessBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new text dialog.
                openDialog();
            }
        });

    }
    /**
     * Adds the same offset to red, green and blue and leaves alpha alone. Colour matrix output is
     * clamped to 0..255, so with offset -55 a red of 200 becomes 145 and a red of 30 becomes 0.
     * Setting the filter replaces any colour filter the ImageView held before.
     */
    private void setBrightness(ImageView img, int brightness) {
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        float offset = brightness - 255;
        colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, offset, 0.0f, 1.0f, 0.0f, 0.0f, offset, 0.0f, 0.0f, 1.0f, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        img.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Keeps the rule of one sticker in edit at a time: the previous one is cleared before the new
     * one is set.
     */
    private void setCurrentEdit(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        currentSticker.setInEdit(true);
    }

    /**
     * Same rule as setCurrentEdit, for text overlays; stickers are left as they are.
     */
    private void setCurrentEditForText(CustomTextView textView) {
        if (currentTextView != null) {
            currentTextView.setInEdit(false);
        }
        currentTextView = textView;
        currentTextView.setInEdit(true);
    }

    /**
     * Builds a new text dialog on each call and rebinds the text-related fields to that dialog's
     * views. The done icon renders the typed text to a cropped bitmap and adds it to frameLayout
     * as a CustomTextView.
     */
    public void openDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_text);

        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Forces the soft keyboard up as the dialog opens so typing can start at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView enteredText = new TextView(EditActivity.this);

        textInput = textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        fontListLayout = textDialog.findViewById(R.id.lyfontlist);
        // Both picker panels start hidden; the font and colour icons reveal them one at a time.
        fontListLayout.setVisibility(View.GONE);
        fontGrid = textDialog.findViewById(R.id.gvfontlist);
        fontGrid.setAdapter(new CardFontStyleAdapter(EditActivity.this, assets));

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A new typeface is loaded from the asset named at the clicked position on every
                // pick.
                currentTypeface = Typeface.createFromAsset(EditActivity.this.getAssets(), assets[position]);
                textInput.setTypeface(currentTypeface);
                enteredText.setTypeface(currentTypeface);
            }
        });


        colorListLayout = textDialog.findViewById(R.id.lycolorlist);

        colorListLayout.setVisibility(View.GONE);
        colorGrid = textDialog.findViewById(R.id.gvcolorlist);

        // The same list feeds the adapter and the swatch colours, so grid position, item and
        // colour stay in step.
        final ArrayList<Integer> colorList = HSVColors();

        // Reuses the stock one-line TextView as a plain swatch: background set to the colour, text
        // cleared, size fixed at 80 by 80 pixels.
        ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, colorList
        ) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setBackgroundColor(colorList.get(position));
                textView.setText("");
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) textView.getLayoutParams();
                layoutParams.width = 80;
                layoutParams.height = 80;
                textView.setLayoutParams(layoutParams);
                textView.requestLayout();
                return textView;
            }
        };
        colorGrid.setAdapter(arrayAdapter);


        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the position is the colour int from colorList, unboxed into
                // textColor for later rendering.
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                enteredText.setTextColor(textColor);
            }
        });

        keyboardIcon =  textDialog.findViewById(R.id.iv_keyboard);
        // Showing the keyboard hides both picker panels, so only one input tool is open at a time.
        keyboardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });

        fontStyleIcon =  textDialog.findViewById(R.id.iv_fontstyle);
        // Shows the font panel and hides the keyboard and the colour panel.
        fontStyleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                ((InputMethodManager) EditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });

        colorIcon =  textDialog.findViewById(R.id.iv_color);
        // Shows the colour panel and hides the keyboard and the font panel.
        colorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) EditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });

        gravityIcon =  textDialog.findViewById(R.id.iv_gravity);
        gravityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 goes to right, 1 to left, and 2 back to centre, with the icon showing
                // the alignment just applied. Example: the first tap from state 0 aligns right and
                // stores 1.
                if (gravityState == 0) {
                    gravityState = 1;
                    gravityIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    enteredText.setGravity(Gravity.RIGHT);
                } else if (gravityState == 1) {
                    gravityIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    enteredText.setGravity(Gravity.LEFT);
                    gravityState = 2;
                } else if (gravityState == 2) {
                    gravityState = 0;
                    gravityIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    enteredText.setGravity(Gravity.CENTER);
                }
            }
        });

        doneIcon =  textDialog.findViewById(R.id.iv_done);

        // The dialog's own TextView renders the text; its drawing cache is on from here and
        // switched off after a successful done.
        final TextView enteredTextView = textDialog.findViewById(R.id.txtEnteredText);
        enteredTextView.setDrawingCacheEnabled(true);

        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                String enteredString = textInput.getText().toString();

                // Empty input only shows a toast and keeps the dialog open, so no blank overlay is
                // added.
                if (enteredString.isEmpty()) {
                    Toast.makeText(EditActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                } else {

                    enteredTextView.setText(enteredString);
                    enteredTextView.setTypeface(currentTypeface);
                    enteredTextView.setTextColor(textColor);
                    // The rendered text is always centred here, whatever alignment the input box
                    // used.
                    enteredTextView.setGravity(Gravity.CENTER);
                    ImageView imageView = new ImageView(EditActivity.this);

                    // Building the drawing cache needs the cache enabled, which it was when the
                    // dialog opened.
                    enteredTextView.buildDrawingCache();
                    imageView.setImageBitmap(enteredTextView.getDrawingCache());

                    // The new ImageView has never been measured, so loadBitmapFromView measures it
                    // itself. cropToContent then trims the transparent border around the glyphs.
                    textBitmap = loadBitmapFromView(imageView);
                    textBitmap = cropToContent(textBitmap);

                    enteredTextView.setDrawingCacheEnabled(false);

                    ((InputMethodManager) EditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    // The cropped bitmap becomes a new full-size overlay in frameLayout and is
                    // tracked in overlayViews like a sticker.
                    final CustomTextView textOverlay = new CustomTextView(EditActivity.this);
                    textOverlay.setBitmap(textBitmap);

                    FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    frameLayout.addView(textOverlay, textLayoutParams);
                    overlayViews.add(textOverlay);

                    textOverlay.setInEdit(true);
                    // Clears the edit state of the previous text overlay and makes this one
                    // current.
                    setCurrentEditForText(textOverlay);

                    textOverlay.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            overlayViews.remove(textOverlay);
                            frameLayout.removeView(textOverlay);
                        }

                        @Override
                        public void onEdit(CustomTextView textView) {
                            // currentTextView is not null here, since setCurrentEditForText ran
                            // before this listener was attached.
                            currentTextView.setInEdit(false);
                            currentTextView = textView;
                            currentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView textView) {
                            // Same reordering as for stickers: the overlay moves to the end of
                            // overlayViews unless it is already last.
                            int position = overlayViews.indexOf(textView);
                            if (position == overlayViews.size() - 1) {
                                return;
                            }
                            overlayViews.add(overlayViews.remove(position));
                        }
                    });
                    textDialog.dismiss();
                }
            }
        });

        // The window attributes are copied from the live window after show and applied again with
        // both dimensions MATCH_PARENT, so the dialog fills the screen.
        textDialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = textDialog.getWindow();

        layoutParams.copyFrom(window.getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    private void showAdmobInterstitial() {
        // Does nothing when no ad has loaded yet; nothing is retried here.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd ad = new InterstitialAd(this);
        // The ad unit id comes from a string resource.
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as this one closes, so a later save can show one.
                loadAdmobAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                Log.d("adload............", "adload.................");
            }

            @Override
            public void onAdOpened() {
            }
        });
        return ad;
    }

}
