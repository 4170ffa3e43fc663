/*
 * Feedback form with a description, an email prefilled from Machine.getGmail, and up to three
 * images chosen through FeedbackChooceLayout. Send validates both fields with FeedbackHelper,
 * locks the form and runs the image upload as a background task. The ImageUploadTask's
 * onUploadComplete then encrypts the email and submits the text with the upload key. resultHandler
 * unlocks the form for every message and picks a failure toast or a success toast that closes the
 * screen.
 */
package com.hd.wallpaper.backgrounds.feedback;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.bd.commerce.util.Machine;
import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;

import app.feedback.ImageUploadTask;
import app.feedback.FeedbackHelper;
import app.mvp.presenter.PresenterLifecycle;
import app.thread.TaskDispatcher;
import app.ui.navbar.NavigationBarHelper;
import app.util.DesCrypto;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FeedbackActivity extends CommonActivity implements View.OnClickListener,
        View.OnTouchListener
{
    public static void start(Context context) {
        Intent i = new Intent(context, FeedbackActivity.class);
        context.startActivity(i);
    }

    /**
     * Sent as the string "1" with each submission. Nothing here changes it.
     */
    public int feedbackType = 1;

    public ScrollView scrollView = null;

    public ImageView backButton;

    public EditText descriptionEdit = null;
    public TextView descriptionTips = null;

    public ImageView screenshotButton;
    public FeedbackChooceLayout imageChooser;
    public EditText emailEdit = null;
    public TextView emailTips = null;

    public Button sendButton = null;

    public RelativeLayout progressLayout = null;

    private static final int STATE_NORMAL = 1;
    private static final int STATE_ON_REFRESHING = 2;
    /**
     * Holds STATE_ON_REFRESHING from the moment Send passes validation until resultHandler gets a
     * message. onClick ignores Send while in that state.
     */
    public int state = STATE_NORMAL;

    /**
     * Static, so the 500 ms window is shared by every instance of this activity.
     */
    public static long lastClickTime;

    /**
     * Returns true for a tap 1 to 499 ms after the last accepted tap, without moving
     * lastClickTime. E.g. a tap accepted at 1000 and another at 1300 gives 300, so the second is
     * rejected. A tap at 1600 is still measured from 1000 and is accepted. A zero or negative
     * interval counts as a fresh tap.
     */
    public static boolean isDoubleClick() {
        long curTime = System.currentTimeMillis();
        long intervalTime = curTime - lastClickTime;
        if (0 < intervalTime && intervalTime < 500) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    @SuppressLint("HandlerLeak")
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (screenshotButton != null) {
                screenshotButton.setEnabled(true);
            }
            if (imageChooser != null) {
                imageChooser.setChooceEnable(true);
            }
            if (descriptionEdit != null) {
                descriptionEdit.setEnabled(true);
            }
            if (emailEdit != null) {
                emailEdit.setEnabled(true);
            }
            if (sendButton != null) {
                sendButton.setEnabled(true);
            }
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }

            state = STATE_NORMAL;

            // Codes 0, 2 and 3 show the failure toast and leave the form open for another try. 1
            // shows success and closes the screen. Any other code only unlocks the form.
            switch (msg.what) {
                case 0:
                case 2:
                case 3:
                    Toast.makeText(FeedbackActivity.this,
                            R.string.feedback_send_fail, Toast.LENGTH_LONG)
                            .show();
                    break;

                case 1:
                    Toast.makeText(FeedbackActivity.this,
                            R.string.feedback_send_success, Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Passed as the extra-info argument of submitFeedback. Nothing here appends to it, so it goes
     * out empty.
     */
    public StringBuilder extraInfo = new StringBuilder();

    public FeedbackHelper validator;
    public ImageUploadTask uploader;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setNavigationBar(NavigationBarHelper helper) {

    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_layout);
        initViews();
        // Both helpers are given resultHandler. The form stays locked until a message reaches it.
        validator = new FeedbackHelper(this, resultHandler);
        uploader = new ImageUploadTask(this, resultHandler) {
            @Override
            public void onUploadComplete(String feedBackKey) {
                try {
                    String description = FeedbackActivity.this.descriptionEdit.getText().toString();
                    String encryptEmail = null;
                    try {
                        // The email is DES-encrypted with FeedbackHelper.desKey cut to 8 bytes,
                        // then Base64-encoded URL-safe, on one line and without padding. If any
                        // crypto step throws, encryptEmail stays null and is submitted as null.
                        encryptEmail = new String(
                                Base64.encode(
                                        DesCrypto.desEncrypt(FeedbackActivity.this.emailEdit.getText().toString().getBytes(),
                                                DesCrypto.truncateTo8Bytes(FeedbackHelper.desKey.getBytes())), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String feedbackType = String.valueOf(FeedbackActivity.this.feedbackType);
                    FeedbackActivity.this.validator.submitFeedback(
                            description, encryptEmail, feedbackType, feedBackKey,
                            FeedbackActivity.this.extraInfo.toString());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void release() {

    }

    /**
     * Must run after setContentView, because every lookup reads the inflated feedback layout. It
     * links the image chooser back to this activity so the chooser can hide or show
     * screenshotButton and reuse onClick.
     */
    public final void initViews() {
        final TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.setting_item_feedback_title);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.mainLayout);
        scrollView.setOnTouchListener(this);

        descriptionEdit = (EditText) findViewById(R.id.feedback_description_edittext);

        descriptionTips = (TextView) findViewById(R.id.feedback_description_tips);

        screenshotButton = (ImageView) findViewById(R.id.feedback_screenshot);
        screenshotButton.setOnClickListener(this);

        imageChooser = (FeedbackChooceLayout) findViewById(R.id.feedback_chooce_show_image_layout);
        imageChooser.setActivity(this);

        String selfEmailAddress = Machine.getGmail(this);

        emailEdit = (EditText) findViewById(R.id.feedback_email_edittext);
        emailEdit.setText(selfEmailAddress);

        emailTips = (TextView) findViewById(R.id.feedback_email_tips);

        sendButton = (Button) findViewById(R.id.feedback_send_btn);
        sendButton.setOnClickListener(this);

        progressLayout = (RelativeLayout) findViewById(R.id.progressingLayout);
    }

    @Override
    public void onClick(View v) {
        // Both checks run before either result is tested, so each works on its own tips view even
        // when the other fails.
        if (v == sendButton && state == STATE_NORMAL) {
            boolean validEmailInput = validator.checkEmail(emailEdit,
                    emailTips);
            boolean validDescriptionInput = validator.checkDescription(
                    descriptionEdit, descriptionTips);

            if (!validEmailInput || !validDescriptionInput) {
                return;
            }
            // Locks every input so the texts and image list read later stay as they were
            // validated. resultHandler undoes each of these steps.
            progressLayout.setVisibility(View.VISIBLE);
            descriptionEdit.setEnabled(false);
            emailEdit.setEnabled(false);
            screenshotButton.setEnabled(false);
            sendButton.setEnabled(false);
            imageChooser.setChooceEnable(false);

            state = STATE_ON_REFRESHING;

            uploadFeedback();
        } else if (screenshotButton == v) {
            // Drops a second tap within 500 ms so the chooser is not opened twice.
            if (isDoubleClick()) {
                return;
            }
            // The chooser lists GET_CONTENT image handlers and adds an ACTION_PICK on the external
            // images table as an initial choice. Request code 1 must match onActivityResult. If
            // the chooser cannot start, the exception is printed and nothing else happens.
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
            innerIntent.setType("image/*"); // 查看类型
            Intent wrapperIntent = Intent.createChooser(innerIntent,
                    "Select Image");
            Intent pick = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");

            wrapperIntent
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pick});
            try {
                startActivityForResult(wrapperIntent, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (backButton == v) {
            finish();
        }
    }

    public final void uploadFeedback() {
        // Runs off the main thread as a task named "feedback". It collects the non-empty paths
        // from the chooser and hands them to the uploader created in onCreate.
        TaskDispatcher.getInstance().executeNamed(new Runnable() {
            @Override
            public void run() {
                try {
                    uploader.addPaths(imageChooser.getList());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, "feedback");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 are handled. A cancelled pick does not return RESULT_OK
        // and is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                // Resolves the picked content URI to a file path through the _data column. A
                // missing column gives index -1 and a null path, and empty paths add no tile.
                String[] proj = {"_data"};
                Cursor cursor = cr.query(uri, proj, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            String filePath = column_index >= 0 ? cursor.getString(column_index) : null;
                            if (!TextUtils.isEmpty(filePath)) {
                                imageChooser.addFeedbackChooceView(
                                        filePath);
                            }
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if reading it or adding
                        // the tile throws.
                        cursor.close();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the scroll area hides the keyboard for both text fields. Returning false lets
        // the ScrollView still handle the touch and scroll.
        if (v == scrollView) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
        }
        return false;
    }

}
