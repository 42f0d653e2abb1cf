package com.teltetra.meetmeat.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.AccountRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.asyntask.MMAAsyncTask;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;
import com.teltetra.meetmeat.utils.session.SessionManager;

/**
 * Registration screen. It logs the current user out in onCreate and opts out of the login check,
 * so it works without a session.
 */
public class RegisterActivity extends MeetMeAtBaseActivity {

    private static final String TAG = RegisterActivity.class.getCanonicalName();

    private EditText firstnameTv;
    private EditText lastnameTv;
    private EditText emailTv;
    private EditText passwordTv;
    private EditText passwordRepeatTv;
    private EditText phoneTv;
    private Button   doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        SessionManager.getSessionManager(this).logoutUser();

        setUI();
    }

    @Override
    protected boolean skipCheckLogin() {
        return true;
    }

    /***
     * This function sets up the view of this activity.
     */
    private void setUI() {
        firstnameTv = (EditText) findViewById(R.id.register_firstname_input);
        lastnameTv = (EditText) findViewById(R.id.register_lastname_input);
        emailTv = (EditText) findViewById(R.id.register_email_input);
        passwordTv = (EditText) findViewById(R.id.register_password_input);
        passwordRepeatTv = (EditText) findViewById(R.id.register_repeat_password_input);
        phoneTv = (EditText) findViewById(R.id.register_phone_number_input);

        phoneTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // we got the done button pressed on the keyboard.
                    registerUser();
                }
                // Returns true for every editor action, not only DONE, so the default handling
                // never runs for this field.
                return true;
            }
        });

        doneButton = (Button) findViewById(R.id.register_done_btn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // we got the done button pressed.
                registerUser();
            }
        });

        Button cancelBtn = (Button) findViewById(R.id.register_cancle_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***
     * This call will validate the input of this activity and display an error if the given input is not valid.
     * 
     * @return True if the input is valid, false if not.
     */
    private boolean validateInput() {
        boolean validated = true;
        // Uses &= rather than && so every field is checked and each blank one gets its error
        // marker, instead of stopping at the first failure.
        validated &= validateEditText(firstnameTv, R.string.register_firstname);
        validated &= validateEditText(lastnameTv, R.string.register_lastname);
        validated &= validateEditText(emailTv, R.string.register_email);
        validated &= validateEditText(passwordTv, R.string.register_password);
        validated &= validateEditText(passwordRepeatTv, R.string.register_repeat_password);
        validated &= validateEditText(phoneTv, R.string.register_phone);

        // The mismatch is reported only when both fields are non-empty, since blank fields already
        // got their own error. The comparison uses the untrimmed text.
        if (StringUtils.stringIsNotNullOrEmpty(passwordTv.getText().toString()) && StringUtils.stringIsNotNullOrEmpty(passwordRepeatTv.getText().toString())
                && !passwordRepeatTv.getText().toString().equals(passwordTv.getText().toString())) {
            passwordTv.setError("does not match");
            passwordRepeatTv.setError("does not match");
            validated = false;
        }

        return validated;
    }

    /**
     * This function validates an EditText by checking if the input is not blank and setting the error variable of the EditText.
     * 
     * @param editText
     *            The EditText which should be validated.
     * @param errorMessageId
     *            The id of the String resource which should be set as the error message if the EditText is blank.
     * @return True if the EditText contains a string different from the empty string, false otherwise.
     */
    private boolean validateEditText(final EditText editText, final int errorMessageId) {
        boolean validated = true;
        if (StringUtils.stringIsNullOrEmpty(editText.getText().toString())) {
            editText.setError(getString(errorMessageId));
            validated = false;
        } else {
            editText.setError(null);
        }
        return validated;
    }

    /**
     * This function will get all input from the UI and check if it is inputted correctly. Then the user will be registered via the server.
     */
    private void registerUser() {
        // Values are trimmed here; validation already refused a field of only spaces.
        String firstname = firstnameTv.getText().toString().trim();
        String lastname = lastnameTv.getText().toString().trim();
        String email = emailTv.getText().toString().trim();
        String password = passwordTv.getText().toString().trim();
        String phone = phoneTv.getText().toString().trim();

        if (validateInput()) {
            ContactDto contactDto = new ContactDto();
            contactDto.setFirstName(firstname);
            contactDto.setLastName(lastname);
            contactDto.setEmail(email);
            contactDto.setPassword(password);
            contactDto.setPhone(phone);

            sendRequestToServer(contactDto);
        }
    }

    /***
     * This will send a registration request to the server and finish this activity if the response from the server indicates success. This will also make a log
     * entry with the error message if an exception occurs. If the server rejects the registration then a dialog will be shown indicating that the email or phone
     * number already exists.
     * 
     * @param contactDto
     *            The contact information the user supplied to the application for which the registration should be performed.
     */
    private void sendRequestToServer(ContactDto contactDto) {
        MMAAsyncTask<ContactDto, Void, ServerResponseDto> task = new MMAAsyncTask<ContactDto, Void, ServerResponseDto>(RegisterActivity.this) {
            @Override
            protected ServerResponseDto myBackgroundTask(ContactDto... params) throws Exception {
                AccountRepository accountRepository = new AccountRepository(getContext());
                return accountRepository.register(params[0]);
            }

            @Override
            protected boolean onSuccess(ServerResponseDto serverResponseDto) {
                super.onSuccess(serverResponseDto);
                // result code telling the caller that the registration succeeded
                RegisterActivity.this.setResult(MainActivity.RESULT_OK_FOR_REGISTER);
                RegisterActivity.this.finish();

                return true;
            }

            @Override
            protected boolean onFailed(ServerResponseDto serverResponseDto) {
                // The duplicate email or phone dialog is shown only when the base handler returns
                // false.
                if (!super.onFailed(serverResponseDto)) {
                    AlertDialogManager.showErrorDialog(RegisterActivity.this, RegisterActivity.this.getString(R.string.error),
                            RegisterActivity.this.getString(R.string.duplicate_email_or_phone_number));
                }
                return true;
            }

            @Override
            protected boolean onException(Exception e) {
                if (!super.onException(e)) {
                    // String.valueOf turns a null exception message into "null" before it is
                    // logged.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
                return true;
            }
        };
        task.execute(contactDto);
    }
}
