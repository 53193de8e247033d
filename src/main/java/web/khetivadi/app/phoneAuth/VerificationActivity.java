/*
 * Phone-number verification screen, a Fragment hosted by LoginActivity. onCreateView reads the
 * phone number, verification id and a prefilled code from the arguments and restores any saved
 * resend wait. init then wires the views: a code field, a countdown that reveals a resend link
 * when it ends, and a submit button. A BucketedTextChangeListener drives the button: its
 * whileComplete callback enables submit and whileIncomplete disables it. Submit or the keyboard's
 * Done pairs the entered code with the verification id in a PhoneAuthCredential and passes it to
 * LoginActivity.signInWithPhoneAuthCredential.
 */
package web.khetivadi.app.phoneAuth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import web.khetivadi.app.LoginActivity;
import web.khetivadi.app.R;

@SuppressLint("ValidFragment")
public class VerificationActivity extends Fragment {

    private static final String LETTER_SPACING = " ";
    private static final String EXTRA_MILLIS_UNTIL_FINISHED =
            "EXTRA_MILLIS_UNTIL_FINISHED";
    /**
     * Default wait before the resend link appears: 15000 ms, shown as 15 seconds.
     */
    private static final long RESEND_WAIT_MILLIS = 15000L;

    /**
     * Argument key whose value is read as the verification id; the code itself comes from
     * ARGS_VER_CODE_VALUE.
     */
    public static final String ARGS_VER_CODE = "verificationID";
    public static final String ARGS_VER_CODE_VALUE = "verificationCode";

    public static final String ARGS_PHONE = "phone";

    String phone = "";
    public SpacedEditText etConfirmationEditText;
    public LinkTextView tvPhoneNumber;
    TextView mCountDownTextView, mResendCodeTextView;
    CustomCountDownTimer mCountdownTimer;
    /**
     * Remaining wait, updated on every tick and written to the saved state. Zero means no wait was
     * saved, so init starts the full RESEND_WAIT_MILLIS.
     */
    private long mMillisUntilFinished;
    /**
     * Last text addSpaces wrote; text equal to it is left alone.
     */
    String myPreviousText = "";
    String verificationCode = "";
    LoginActivity loginActivity;
    /**
     * True while the code is incomplete and submit is disabled; false after whileComplete fires.
     */
    boolean isVerifyNumber = false;
    Button submit_confirmation_code;
    Typeface tfShrutiNormal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_verification, container, false);
        // The host must be a LoginActivity; any other host makes this cast throw
        // ClassCastException.
        loginActivity = (LoginActivity) getActivity();

        tfShrutiNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");

        // getArguments() must be non-null here; a missing key yields null for that value.
        phone = getArguments().getString(ARGS_PHONE);
        verificationCode = getArguments().getString(ARGS_VER_CODE_VALUE);
        String verificationId = getArguments().getString(ARGS_VER_CODE);
        // Present only on recreation; the saved wait then replaces the default in init.
        if (savedInstanceState != null) {
            mMillisUntilFinished = savedInstanceState.getLong(EXTRA_MILLIS_UNTIL_FINISHED);
        }
        if (getActivity() != null && view != null) {
            init(view, verificationId);
        }
        return view;
    }

    private void init(View view, String verificationId) {


        tvPhoneNumber = (LinkTextView) view.findViewById(R.id.tvPhoneNumber);
        etConfirmationEditText = (SpacedEditText) view.findViewById(R.id.etConfirmationEditText);
        mCountDownTextView = (TextView) view.findViewById(R.id.ticker);
        mResendCodeTextView = (TextView) view.findViewById(R.id.resend_code);
        submit_confirmation_code = (Button) view.findViewById(R.id.submit_confirmation_code);

        etConfirmationEditText.setTypeface(tfShrutiNormal);
        mCountDownTextView.setTypeface(tfShrutiNormal);
        mResendCodeTextView.setTypeface(tfShrutiNormal);
        tvPhoneNumber.setTypeface(tfShrutiNormal);
        submit_confirmation_code.setTypeface(tfShrutiNormal);

        tvPhoneNumber.setText(phone);
        // This prefill is overwritten soon after, when setupConfirmationCodeEditText sets the dash
        // placeholder.
        etConfirmationEditText.setText(verificationCode);

        // A recreated screen goes on with the wait it saved.
        setupCountDown(mMillisUntilFinished > 0 ? mMillisUntilFinished : RESEND_WAIT_MILLIS);
        getCountdownTimer();

        // The resend, edit and submit wiring all use the views found above, so these calls must
        // follow the findViewById lookups.
        setupResendConfirmationCodeTextView(phone);
        setupConfirmationCodeEditText(verificationId);
        setupSubmitConfirmationCodeButton(verificationId);

        // Submit starts disabled and grey; only the bucket listener's whileComplete callback
        // enables it.
        isVerifyNumber = true;
        submit_confirmation_code.setEnabled(false);
        submit_confirmation_code.setBackgroundColor(getResources().getColor(R.color.light_grey1));
        submit_confirmation_code.setTextColor(getResources().getColor(R.color.black));

        PhoneAuthCredential phoneCre = PhoneAuthProvider.getCredential(verificationId, phone);
        Log.i("phoneCre", "phoneCre : " + phoneCre.getSmsCode() + " , " + verificationId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Show keyboard automatically, if appropriate
        etConfirmationEditText.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requesting focus first gives showSoftInput a focused view to open the keyboard for.
        imgr.showSoftInput(etConfirmationEditText, 0);
    }

    private void setupCountDown(long startTimeMillis) {

        // The starting text shows the whole wait, in seconds as the ticks do.
        setTimer(startTimeMillis);
        // Each call builds a new timer stored in mCountdownTimer, which is the timer that the
        // resend click, cancelTimer and onDestroy act on.
        mCountdownTimer = createCountDownTimer(
                mCountDownTextView, mResendCodeTextView,
                this, startTimeMillis);
        startTimer();
    }

    private void setTimer(long millisUntilFinished) {

        // Ticks can arrive after the fragment is detached, when getString would throw
        // IllegalStateException, so the text is updated only while an activity is attached.
        if (getActivity() != null) {
            mCountDownTextView.setText(String.format(getString(R.string.fui_resend_code_in),
                    timeRoundedToSeconds(millisUntilFinished)));
        }
    }

    private void setupResendConfirmationCodeTextView(final String phoneNumber) {

        mResendCodeTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets LoginActivity's isResend flag before verifyPhone runs, then swaps
                        // the link for the ticker.
                        loginActivity.isResend = true;
                        mResendCodeTextView.setVisibility(View.GONE);
                        mCountDownTextView.setVisibility(View.VISIBLE);

                        // Shows RESEND_WAIT_MILLIS / 1000 = 15 seconds at once, before the timer's
                        // first tick.
                        mCountDownTextView.setText(String.format(getString(R.string.fui_resend_code_in), RESEND_WAIT_MILLIS / 1000));
                        mCountdownTimer.renew();
                        etConfirmationEditText.getUnspacedText().toString().replaceAll(" ", "");
                        loginActivity.verifyPhone(phoneNumber, loginActivity.mCallBacks);
                    }
                });

    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    CustomCountDownTimer getCountdownTimer() {
        return mCountdownTimer;
    }

    /**
     * Rounds up. For example, 14999 ms gives 14999 / 1000 = 14.999, which becomes 15.
     */
    private int timeRoundedToSeconds(double millis) {
        return (int) Math.ceil(millis / 1000.0);
    }

    private CustomCountDownTimer createCountDownTimer(final TextView timerText, final TextView resendCode,
                                                      VerificationActivity verificationActivity, long startTimeMillis) {

        // Ticks every 500 ms. With ceiling rounding, 14600 and 14100 both show 15 and 13900 shows
        // 14, so the label changes about once per second.
        return new CustomCountDownTimer(startTimeMillis, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Kept so onSaveInstanceState can save the time still left.
                mMillisUntilFinished = millisUntilFinished;
                setTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // When the wait ends, the ticker is emptied and hidden and the resend link is
                // shown, the reverse of the resend click.
                timerText.setText("");
                timerText.setVisibility(View.GONE);
                resendCode.setVisibility(View.VISIBLE);
            }
        };
    }

    private void startTimer() {

        // The null check lets this run even if no timer has been created yet.
        if (mCountdownTimer != null) {
            mCountdownTimer.start();
        }
    }

    private void cancelTimer() {

        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView, so a recreated fragment resumes the countdown instead of
        // restarting it.
        outState.putLong(EXTRA_MILLIS_UNTIL_FINISHED, mMillisUntilFinished);
    }

    @Override
    public void onDestroy() {

        // Stops ticks from reaching the views once the fragment is being destroyed.
        cancelTimer();
        super.onDestroy();
    }

    private void setupConfirmationCodeEditText(final String codeId) {

        // Six dashes match the bucket count and placeholder given to BucketedTextChangeListener;
        // the text is set before the listener is attached.
        etConfirmationEditText.setText("------");

        BucketedTextChangeListener listener = createBucketedTextChangeListener();
        etConfirmationEditText.addTextChangedListener(listener);

        ImeHelper.setImeOnDoneListener(etConfirmationEditText, new ImeHelper.DonePressedListener() {
            @Override
            public void onDonePressed() {


                // Done submits only when the button is enabled, so the keyboard cannot bypass the
                // full-code check.
                if (submit_confirmation_code.isEnabled()) {
                    // Spaces are removed so only the entered characters form the SMS code.
                    String smsCode = etConfirmationEditText.getUnspacedText().toString().replaceAll(" ", "");

                    PhoneAuthCredential phoneCre = PhoneAuthProvider.getCredential(codeId, smsCode);
                    loginActivity.signInWithPhoneAuthCredential(phoneCre, getActivity());
                }
            }
        });

    }

    private BucketedTextChangeListener createBucketedTextChangeListener() {

        // Six buckets with "-" as the empty marker, matching the placeholder text.
        return new BucketedTextChangeListener(etConfirmationEditText, 6, "-",
                createBucketOnEditCallback(submit_confirmation_code));
    }

    /**
     * The button passed in is submit_confirmation_code, so each callback updates that one button
     * under both names, along with its colours and isVerifyNumber.
     */
    private BucketedTextChangeListener.ContentChangeCallback createBucketOnEditCallback(final Button button) {

        return new BucketedTextChangeListener.ContentChangeCallback() {
            @Override
            public void whileComplete() {

                button.setEnabled(true);
                isVerifyNumber = false;

                submit_confirmation_code.setEnabled(true);
                submit_confirmation_code.setBackgroundColor(getResources().getColor(R.color.app_color));
                submit_confirmation_code.setTextColor(getResources().getColor(R.color.white));

            }

            @Override
            public void whileIncomplete() {

                button.setEnabled(false);
                isVerifyNumber = true;

                submit_confirmation_code.setEnabled(false);
                submit_confirmation_code.setBackgroundColor(getResources().getColor(R.color.light_grey1));
                submit_confirmation_code.setTextColor(getResources().getColor(R.color.black));
            }
        };
    }

    private void setupSubmitConfirmationCodeButton(final String codeID) {

        // Enabled later only by the bucket listener's whileComplete callback.
        submit_confirmation_code.setEnabled(false);
        submit_confirmation_code.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same code extraction as the Done path, plus trim; the credential pairs
                        // the verification id with this code.
                        String smsCode = etConfirmationEditText.getUnspacedText().toString().trim().replaceAll(" ", "");

                        PhoneAuthCredential phoneCre = PhoneAuthProvider.getCredential(codeID, smsCode);

                        loginActivity.signInWithPhoneAuthCredential(phoneCre, getActivity());

                    }
                });

    }

    /**
     * Rebuilds the text as upper-cased characters separated by single spaces and moves the cursor
     * to the end, so "ab1" gives "A B 1". Text equal to the last result written is skipped, so the
     * setText call does not redo the same work.
     */
    private void addSpaces(String text) {

        if (!text.equals(myPreviousText)) {
            // Existing spaces are stripped first, so "A B1" and "AB1" both give "A B 1".
            String s = text.replace(" ", "");
            StringBuilder newText = new StringBuilder();

            for (int i = 0; i < s.length(); i++) {
                if (i == s.length() - 1) {
                    newText.append(Character.toUpperCase(s.charAt(s.length() - 1)));
                } else {
                    newText.append(Character.toUpperCase(s.charAt(i)) + " ");
                }
            }
            myPreviousText = newText.toString();
            etConfirmationEditText.setText(newText);
            etConfirmationEditText.setSelection(newText.length());
        }
    }

}
