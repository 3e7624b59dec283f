/*
 * Shows the signed-in user's profile from shared preferences and offers edit and sign-out buttons.
 * The view is inflated once and reused. onResume re-reads the stored ID, email, phone, name and
 * image every time the fragment comes back to the front, so values saved elsewhere appear on
 * return. Both buttons report to onClick, which either opens the edit screen or clears the shared
 * cart and asks the hosting Home activity to log out.
 */
package com.garvirix.JSA_C_Store1.home.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.editProfile.EditProfile;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

public class Profile extends Fragment implements View.OnClickListener {
    View view;
    protected RoundedImageView userImage;
    protected TextView userName, userID, userEmail, userPhone;
    protected Button editInfo, signout;
    protected View rootView;
    Context mContext;
    CartModel cartModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, context, cart lookup and view binding run only on the first call. Later calls
        // return the same cached view, so the bound fields stay valid.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_profile, container, false);
            mContext = getContext();
            cartModel = CartModel.getCartModel(mContext);
            initView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // showData needs the views bound in onCreateView, so it is skipped until a view exists.
        if (view != null) {
            showData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_edit:
                startActivity(new Intent(mContext, EditProfile.class));
                break;
            case R.id.profile_signout:
                // Cart items are cleared before logout. The cast below requires this fragment to
                // be hosted by Home.
                cartModel.getItems().clear();
                ((Home) mContext).logOut();
                break;
        }
    }

    private void showData() {
        userID.setText(getResources().getString(R.string.user_id_xml, SharedPreferenceData.getPrefData(mContext, "userID")));

        // Only an empty stored email shows the add-your-email prompt. Any other value, including
        // null, goes straight to setText.
        if(SharedPreferenceData.getPrefData(mContext, "Email") != null && SharedPreferenceData.getPrefData(mContext, "Email").isEmpty()) {
            userEmail.setText(R.string.add_your_email);
        }else {
            userEmail.setText(SharedPreferenceData.getPrefData(mContext, "Email"));
        }
        userPhone.setText(SharedPreferenceData.getPrefData(mContext, "Phone"));
        userName.setText(SharedPreferenceData.getPrefData(mContext, "Name"));

        // The stored image value is a file name appended to the client images URL. Without one,
        // the layout's own image stays.
        if (SharedPreferenceData.getPrefData(mContext, "Image") != null && !SharedPreferenceData.getPrefData(mContext, "Image").isEmpty()) {
            ShowImageGlide.showImageGlide("https://www.store-backend.example/APIs/JSA_App_Custom_Versions/Tenant/Images/Clients_Images/" + SharedPreferenceData.getPrefData(mContext, "Image"), userImage, null, mContext);
        }

    }

    private void initView(View view) {
        userImage = view.findViewById(R.id.profile_image_profile);
        userName = view.findViewById(R.id.profile_user_name);
        userID = view.findViewById(R.id.profile_user_id);
        userEmail = view.findViewById(R.id.profile_user_email);
        userPhone = view.findViewById(R.id.profile_user_phone);
        editInfo = view.findViewById(R.id.profile_edit);
        editInfo.setOnClickListener(this);

        signout = view.findViewById(R.id.profile_signout);
        signout.setOnClickListener(this);

    }
}
