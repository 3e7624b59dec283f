/*
 * Fills the two fields from the stored "Name" and "Email", checks the name when save is tapped,
 * then posts ClientId, ClientName and Email to the edit endpoint. The activity is its own
 * listener: OnSuccess writes the trimmed field text back to storage and closes the screen, while a
 * lost connection does nothing.
 */
package com.garvirix.JSA_C_Store1.editProfile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

/**
 * Edits the stored name and e-mail. The server is told first, and the new values are stored only
 * after it accepts them; Profile shows them on resume.
 */
public class EditProfile extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected EditText name, email;
    protected Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        name = findViewById(R.id.edit_profile_name);
        email = findViewById(R.id.edit_profile_email);
        save = findViewById(R.id.edit_profile_save);
        save.setOnClickListener(this);
        // Before anything is stored, getPrefData returns null, and setText shows null as an empty
        // field.
        name.setText(SharedPreferenceData.getPrefData(mContext, "Name"));
        email.setText(SharedPreferenceData.getPrefData(mContext, "Email"));
    }

    @Override
    public void onClick(View v) {
        // A blank name is refused; the e-mail may be empty.
        if (name.getText().toString().trim().isEmpty()) {
            name.setError(getString(R.string.error_name));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("ClientId", SharedPreferenceData.getPrefData(mContext, "userID"));
        params.put("ClientName", name.getText().toString().trim());
        params.put("Email", email.getText().toString().trim());
        // Passing true shows BasedActivity's progress dialog, and MyConnection dismisses it before
        // calling either callback.
        new MyConnection().callAPI(this,
                "https://www.store-backend.example/APIs/JSA_App_Custom_Versions/Tenant/Client_App/Client/EditProfile.php",
                params, this, true, KeysJSONConnection.METHOD_TYPE_POST, false);
    }

    @Override
    public void OnSuccess(String url, String response) {
        // The fields are read again when the answer arrives, trimmed the same way as the values
        // that were sent.
        SharedPreferenceData.savePrefData(mContext, "Name", name.getText().toString().trim());
        SharedPreferenceData.savePrefData(mContext, "Email", email.getText().toString().trim());
        // Closing here returns to the screen that opened this one.
        finish();
    }

    /**
     * The typed values stay in the fields for another try.
     */
    @Override
    public void OnFailure(String url, String response) {

    }

    @Override
    public void onConnectionFail(boolean connection) {

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }
}
