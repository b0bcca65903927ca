/*
 * Collects the user's name and email, either from a Google account or from two text fields, saves
 * them to the UserDetails preferences and then leaves the screen. onCreate reads whether skip was
 * pressed before (SKIP_BUTTON_VALUE in BUTTON_VALUE) and passes any Google account already signed
 * in to updateUI, so a returning user may never see the form. A Google sign-in goes out through
 * signIn and comes back through onActivityResult and handleSignInResult into the same updateUI.
 * setLogin validates the typed fields and setSkip records the skip. Both of them, like updateUI,
 * open MainActivity only while skip was never pressed and GlobalValues.profileSettingFlag is 0;
 * otherwise they just finish.
 */
package com.galvarix.thenewsbrief.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Created in onCreate from options that request the email, so updateUI can read
     * account.getEmail(); signIn depends on onCreate having run first.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from any other
     * activity result.
     */
    private static final int RC_SIGN_IN = 9001;
    EditText editTextName,editTextEmail;
    ImageView visibleSignInButton;
    /**
     * Set from FIRST_LOGIN_VALUE in the FirstLogin preferences, or the empty string when nothing
     * is stored there yet.
     */
    String firstCommittedValue;
    /**
     * 0, the default read in onCreate, means skip has never been pressed; after setSkip the stored
     * value is R.id.button_skip. The value is read only in onCreate, so a skip recorded later
     * takes effect on the next launch of this activity.
     */
    int skipButtonId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        editTextName = findViewById(R.id.edit_login_name);
        editTextEmail = findViewById(R.id.edit_login_email);
        visibleSignInButton = findViewById(R.id.google_signin);
        visibleSignInButton.setOnClickListener(this);

        // GlobalValues.prefs is one shared field that is pointed at different preference files
        // (BUTTON_VALUE here, later UserDetails and FirstLogin), so every read below reassigns it
        // first.
        GlobalValues.prefs = getSharedPreferences("BUTTON_VALUE",MODE_PRIVATE);
        skipButtonId = GlobalValues.prefs.getInt("SKIP_BUTTON_VALUE",0);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // With a user already signed in with Google, updateUI may leave this screen at once; with
        // no account it receives null and the form stays up.
        mGoogleSignInClient = GoogleSignIn.getClient(this,gso);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        updateUI(account);
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the Google image in onCreate; any other view passed
        // in does nothing.
        if(v==visibleSignInButton){
            signIn();
        }
    }

    private void signIn() {
        // The client's intent opens Google's account picker; its answer comes back to
        // onActivityResult under RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent,RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode  == RC_SIGN_IN){

            // The returned intent may carry a failure; the task turns it into an ApiException that
            // handleSignInResult catches.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try{
            // getResult throws ApiException when sign-in failed or was cancelled; updateUI(null)
            // then does nothing, leaving the form up for another try.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        }catch (ApiException e){
            updateUI(null);
        }
    }

    public void updateUI(@Nullable GoogleSignInAccount account){
        // A null account, meaning no saved sign-in or a failed one, falls through with no effect.
        if(account!=null){
            // this condition Is Responsible for opening Main activity Once

           if(skipButtonId==0){
                // Skip was never pressed: the Google name and email are saved, then MainActivity
                // opens or the activity just closes, depending on the profile flag.
                String user_name = account.getDisplayName();
                String user_email = account.getEmail();

                GlobalValues.prefs = getSharedPreferences("UserDetails",MODE_PRIVATE);
                GlobalValues.editor = GlobalValues.prefs.edit();
                GlobalValues.editor.putString("Name",user_name);
                GlobalValues.editor.putString("Email",user_email);
                // commit writes synchronously, so the details are stored before MainActivity
                // starts or this activity finishes.
                GlobalValues.editor.commit();

                GlobalValues.prefs = getSharedPreferences("FirstLogin",MODE_PRIVATE);
                firstCommittedValue = GlobalValues.prefs.getString("FIRST_LOGIN_VALUE","");
                // A flag of 0 opens MainActivity; any other value only finishes this activity.
                if(GlobalValues.profileSettingFlag==0){
                    SharedPreferences settingButtonValue = getSharedPreferences("FirstLogin",MODE_PRIVATE);
                    SharedPreferences.Editor editor = settingButtonValue.edit();
                    // Records in FirstLogin that a first login has completed, before MainActivity
                    // starts.
                    editor.putString("FIRST_LOGIN_VALUE","firstLoginCommitted");
                    editor.commit();

                    // Calling finish after startActivity takes the login screen off the back
                    // stack, so Back from MainActivity does not return here.
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
           else{
               // Skip was pressed on an earlier launch: the account details are saved the same
               // way, but no MainActivity is started from here and FirstLogin is not written; the
               // activity only finishes.
               String user_name = account.getDisplayName();
               String user_email = account.getEmail();

               GlobalValues.prefs = getSharedPreferences("UserDetails",MODE_PRIVATE);
               GlobalValues.editor = GlobalValues.prefs.edit();
               GlobalValues.editor.putString("Name",user_name);
               GlobalValues.editor.putString("Email",user_email);
               GlobalValues.editor.commit();
               GlobalValues.prefs = getSharedPreferences("FirstLogin",MODE_PRIVATE);

               firstCommittedValue = GlobalValues.prefs.getString("FIRST_LOGIN_VALUE","");
               finish();
           }

        }

    }

    /**
     * Form login. The fields are read only when UserDetails holds neither a name nor an email; if
     * either is stored already, the method does nothing. The checks run in order: both fields
     * filled, name of at least 3 characters, email matching Patterns.EMAIL_ADDRESS. Each failure
     * shows its own dialog. For example, "Al" with a valid email passes the first check but fails
     * the length check (2 < 3) and shows the name alert.
     */
    public void setLogin(View view){


        if(skipButtonId==0){

            GlobalValues.prefs = getSharedPreferences("UserDetails",MODE_PRIVATE);
            String userName = GlobalValues.prefs.getString("Name","");
            String userEmail = GlobalValues.prefs.getString("Email","");
            if(userName.equals("")&&userEmail.equals("")){
                String user_name = editTextName.getText().toString();
                String user_email = editTextEmail.getText().toString();

                if(!user_name.equals("")&&!user_email.equals("")){
                    if(!user_name.equals("")&&user_name.length()>=3){
                        if(!user_email.equals("")&&Patterns.EMAIL_ADDRESS.matcher(user_email).matches()){
                            try {
                                GlobalValues.prefs = getSharedPreferences("UserDetails",MODE_PRIVATE);
                                GlobalValues.editor = GlobalValues.prefs.edit();
                                GlobalValues.editor.putString("Name",user_name);
                                GlobalValues.editor.putString("Email",user_email);
                                GlobalValues.editor.commit();
                                Toast.makeText(this, "User Registered", Toast.LENGTH_LONG).show();

                                GlobalValues.prefs = getSharedPreferences("FirstLogin",MODE_PRIVATE);
                                firstCommittedValue = GlobalValues.prefs.getString("FIRST_LOGIN_VALUE","");

                                // Same launch rule as Google sign-in: MainActivity opens only
                                // while GlobalValues.profileSettingFlag is 0.
                                if(GlobalValues.profileSettingFlag==0){
                                    SharedPreferences settingButtonValue = getSharedPreferences("FirstLogin",MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settingButtonValue.edit();
                                    // Records the first login just as updateUI does, so both login
                                    // paths leave FirstLogin in the same state.
                                    editor.putString("FIRST_LOGIN_VALUE","firstLoginCommitted");
                                    editor.commit();
                                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    finish();
                                }

                            }catch (Exception e){
                                // A failure while saving is only printed; the user stays on this
                                // screen with no message.
                                e.printStackTrace();
                            }
                        }else{
                            promptError("Alert","Please Enter Valid Email","OK");
                        }
                    }else{
                        promptError("Alert","Enter Name Of Atleast 3 Charcters","Ok");
                    }
                }
                else {
                    promptError("Message","Fill Login Details Otherwise press Skip","OK");
                }
            }
        }else{

            // Skip was pressed on an earlier launch: the same checks and save run, but the
            // activity only finishes and never opens MainActivity or touches FirstLogin.
            GlobalValues.prefs = getSharedPreferences("UserDetails",MODE_PRIVATE);
            String userName = GlobalValues.prefs.getString("Name","");
            String userEmail = GlobalValues.prefs.getString("Email","");
            if(userName.equals("")&&userEmail.equals("")){
                String user_name = editTextName.getText().toString();
                String user_email = editTextEmail.getText().toString();

                if(!user_name.equals("")&&!user_email.equals("")){
                    if(!user_name.equals("")&&user_name.length()>=3){
                        if(!user_email.equals("")&&Patterns.EMAIL_ADDRESS.matcher(user_email).matches()){
                            try {
                                GlobalValues.prefs = getSharedPreferences("UserDetails",MODE_PRIVATE);
                                GlobalValues.editor = GlobalValues.prefs.edit();
                                GlobalValues.editor.putString("Name",user_name);
                                GlobalValues.editor.putString("Email",user_email);
                                GlobalValues.editor.commit();
                                Toast.makeText(this, "User Registered", Toast.LENGTH_LONG).show();
                                finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            promptError("Alert","Please Enter Valid Email","OK");
                        }
                    }else{
                        promptError("Alert","Enter Name Of Atleast 3 Charcters","Ok");
                    }
                }
                else {
                    promptError("Message","Fill Login Details Otherwise press Skip","OK");
                }
            }
        }
    }

    /**
     * Records the skip in BUTTON_VALUE so that later launches of this activity read a nonzero
     * skipButtonId. Nothing is written to UserDetails, so on a later launch with no Google account
     * the form can still be filled in.
     */
    public void setSkip(View view){
        // This local shadows the field, so the field keeps its old value for the rest of this
        // activity's life; the stored value takes effect when onCreate next reads it.
        int skipButtonId = R.id.button_skip;
        SharedPreferences settingButtonValue = getSharedPreferences("BUTTON_VALUE",MODE_PRIVATE);
        SharedPreferences.Editor editor = settingButtonValue.edit();
        editor.putInt("SKIP_BUTTON_VALUE",skipButtonId);
        // commit finishes the write before MainActivity starts or the activity closes.
        editor.commit();

        GlobalValues.prefs = getSharedPreferences("FirstLogin",MODE_PRIVATE);
        firstCommittedValue = GlobalValues.prefs.getString("FIRST_LOGIN_VALUE","");
        // Follows the same profileSettingFlag rule as the logins, but without recording
        // FIRST_LOGIN_VALUE.
        if(GlobalValues.profileSettingFlag==0){

            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    /**
     * Shows a dialog with one button. The null listener means tapping the button only dismisses
     * the dialog; every validation failure in setLogin uses this.
     */
    private void promptError(String title,String mess,String Ok){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(mess);
        builder.setPositiveButton(Ok,null);
        builder.show();
    }
}
