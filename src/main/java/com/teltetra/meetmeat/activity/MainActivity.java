/*
 * Presents the login screen and signs the user in, either automatically on each resume from stored
 * session credentials or manually from the username and password fields. Both paths build a
 * LoginDto with device id, platform and push string and run a LoginTask. The two paths share one
 * completion listener, which writes the session, passes CategoryActivity to session.loginUser and
 * finishes this activity. The manual path sends the typed password marked as not hashed and
 * reports failures in an error dialog, while the automatic path sends the stored token marked as
 * hashed and sets no exception listener. The register button starts registration for a result, and
 * a success dialog appears when it returns with the custom code.
 */
package com.teltetra.meetmeat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;
import com.teltetra.meetmeat.task.network.LoginTask;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.Utils;
import com.teltetra.meetmeat.utils.asyntask.NetworkTask;
import com.teltetra.meetmeat.utils.session.SessionManager;

public class MainActivity extends MeetMeAtBaseActivity {

	private static final String TAG = MainActivity.class.getCanonicalName();
	
	/**
	 * Request and result codes for the registration round trip; onActivityResult reacts only when
	 * both match.
	 */
	protected static final int REQUEST_CODE_FOR_REGISTER = 61405;
	protected static final int RESULT_OK_FOR_REGISTER = 61423;

	protected static final int REQUEST_CODE_FOR_FACEBOOK = 61422;
	protected static final int RESULT_CODE_FOR_FACEBOOK = 61355;
	
	private EditText usernameTv;
	private EditText passwordTv;
	private Button loginBtn;
	private Button registerBtn;
	
	/**
	 * Shared by manual and automatic login; the party id is converted to a string for the session,
	 * and finish() runs after loginUser so this screen is closed once the session exists.
	 */
	private NetworkTask.OnCompleteListener<LoginSuccessDto> onCompleteListener = 
		new NetworkTask.OnCompleteListener<LoginSuccessDto>() {
			@Override
			public void onComplete(LoginSuccessDto result) {
				SessionManager session = SessionManager.getSessionManager(MainActivity.this);
				session.createLoginSession(result.getUsername(), 
					result.getPasswordToken(), 
					String.valueOf(result.getPartyId()),
					result.getAuthorizationToken());
				session.loginUser(CategoryActivity.class);
				
				finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setupUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The returned push string is discarded here; the same call runs again whenever a LoginDto
		// is built.
		Utils.getPushNotificationString(this);
		loginUsingProfileIfPossible();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if ( requestCode == REQUEST_CODE_FOR_REGISTER &&
				resultCode == RESULT_OK_FOR_REGISTER ) {
			// Any other result from registration, including a cancel, shows nothing.
			AlertDialogManager.showMessageDialog(this, null, 
					getString(R.string.success_registered), null);
		}
	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
	    return super.onCreateOptionsMenu(menu);
	}
	

	/////////////////////////////////////////////////
	// Region Helper Methods
	/**
	 * Check to see if we need to use MeetMeAtBaseActivity check for Login
	 */
	@Override
	protected boolean skipCheckLogin() {
		return true;
	}

	/**
	 * Called from onResume, so every return to this screen with a stored session sends a new login
	 * request.
	 */
	private void loginUsingProfileIfPossible() {
		SessionManager session = SessionManager.getSessionManager(this);
		boolean bolLoggedIn = session.isLoggedIn();
		
		if ( bolLoggedIn ) {
			LoginDto loginDto = new LoginDto();
			loginDto.setUsername(session.getUserDetails().getAccountName());
			// The stored value is sent as a password token flagged as already hashed, unlike the
			// typed text that login() sends with the flag false.
			loginDto.setPasswordToken(session.getUserDetails().getPassword());
			loginDto.setHashedPassword(true);
			loginDto.setDeviceId(Utils.getDeviceId(this));
			loginDto.setPlatform(LoginDto.MobilePlatform.android);
			loginDto.setPushString(Utils.getPushNotificationString(this));
			
			LoginTask task = new LoginTask(this);
			task.setOnCompleteListener(onCompleteListener);
			task.execute(loginDto);
		}
	}

	/**
	 * Create the UI references and set the handlers. 
	 */
	private void setupUI() {
		usernameTv = (EditText) findViewById(R.id.main_username_input);
		passwordTv = (EditText) findViewById(R.id.main_password_input);
		passwordTv.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// A null event means an IME action such as Done; for a hardware key only key-up
				// proceeds, so one press tries once. Returns true in every case, consuming the
				// action.
				if ( event == null || event.getAction() == KeyEvent.ACTION_UP ) {
					validateInput();
					if ( StringUtils.stringIsNotNullOrEmpty(usernameTv.getText().toString()) && 
							StringUtils.stringIsNotNullOrEmpty(passwordTv.getText().toString()) ) {
						login();
					}
				}
				
				return true;
			}
		});
		loginBtn = (Button) findViewById(R.id.main_login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateInput();
				//login if both username and password is filled up
				if ( StringUtils.stringIsNotNullOrEmpty(usernameTv.getText().toString()) && 
						StringUtils.stringIsNotNullOrEmpty(passwordTv.getText().toString()) ) {
					login();
				}
			}
		});
		registerBtn = (Button) findViewById(R.id.main_register_btn);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent registerIntent = new Intent(MainActivity.this, RegisterActivity.class);
				startActivityForResult(registerIntent, REQUEST_CODE_FOR_REGISTER);
			}
		});
	}
	
	/**
	 * Only marks empty fields with an error message; the callers check emptiness again themselves
	 * before calling login.
	 */
	private void validateInput() {
		if ( StringUtils.stringIsNullOrEmpty(usernameTv.getText().toString()) ) {
			usernameTv.setError(getString(R.string.input_your_email));
		}
		if ( StringUtils.stringIsNullOrEmpty(passwordTv.getText().toString()) ) {
			passwordTv.setError(getString(R.string.input_a_password));
		}
	}
	
	private void login() {
		// Both values are trimmed before sending, while the callers' emptiness checks use the
		// untrimmed text.
		String username = usernameTv.getText().toString().trim();
		String password = passwordTv.getText().toString().trim();
		LoginDto loginDto = new LoginDto();
		loginDto.setUsername(username);
		loginDto.setPasswordToken(password);
		loginDto.setHashedPassword(false);
		loginDto.setDeviceId(Utils.getDeviceId(this));
		loginDto.setPlatform(LoginDto.MobilePlatform.android);
		loginDto.setPushString(Utils.getPushNotificationString(this));
		
		LoginTask task = new LoginTask(this);
		task.setOnCompleteListener(onCompleteListener);
		// Any exception from the task is shown as a generic login-failed dialog.
		task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
			@Override
			public void onException(Exception e) {
				AlertDialogManager.showErrorDialog(MainActivity.this, 
						getString(R.string.error), getString(R.string.login_failed));
			}
		});
		task.execute(loginDto);
	}
}
