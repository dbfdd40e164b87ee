/*
 * Drives adding a member to a family. On creation it loads the device's default country into the
 * view. The user can pick another country, or a phone number from contacts, and both choices
 * return through onActivityResult. addMember and requestFamilyName pass requests to a model whose
 * replies arrive in handleMessage. A successful add stores the returned member, shows it, and
 * posts the member's home id on the SDK event bus. The context must be an Activity, since the
 * country picker is started from it.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.family.view.IAddMemberView;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * 添加成员，逻辑控制类
 *
 */
public class AddMemberPresenter extends BasePresenter {

    private Context context;

    private String countryName;
    private String countryCode;
    private IAddMemberModel model;
    private IAddMemberView view;

    private MemberBean member;

    public AddMemberPresenter(Context context, IAddMemberView view) {
        this.context = context;
        this.view = view;
        model = new FamilyMemberAddModel(context, mHandler);
        // This runs after view is assigned, because loadDefaultCountry writes to the view.
        loadDefaultCountry();
    }

    /**
     * 加载默认国家
     */
    private void loadDefaultCountry() {
        CountryData countryData = CountryUtils.getDefaultCountry(context);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        // true marks the value as the default country; a user choice in onActivityResult passes
        // false instead.
        view.setCountry(countryName, countryCode, true);
    }

    /**
     * 跳转到国家列表
     */
    public void openCountryList() {
        StatHelper2.logEvent("login_country", null);
        ((Activity) context).startActivityForResult(new Intent(context, CountryListActivity.class), 1);
    }

    /**
     * 添加用户
     *
     * @param member
     */
    public void addMember(MemberBean member) {
        model.addMember(member);
    }

    public MemberBean getMember() {
        // Null until a successful add (code 4) has been handled; after that it holds the member
        // from that reply.
        return this.member;
    }

    public void requestFamilyName(long familyId) {
        model.queryFamilyName(familyId);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Result result1 = (Result) msg.obj;
                view.addMemberFail(result1.error, result1.errorCode);
                break;
            case 4:
                Result result2 = (Result) msg.obj;
                // The stored member may be null. The view still gets addMemberSuc, but the event
                // below is posted only for a non-null member.
                this.member = (MemberBean) result2.obj;
                view.addMemberSuc(member);
                //设置家庭成员变化
                if (member != null) {
                    // Posts a holder with the member's home id, so listeners on the bus can react
                    // to a membership change in that home.
                    TuyaSdk.getEventBus().post(new HomeIdHolder(member.getHomeId()));
                }
                break;
            case 5:
                Result result3 = (Result) msg.obj;
                view.onGetFamilyName((String) result3.obj);
                break;
        }

        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the country list started by openCountryList. Request 2001 is a contact
        // pick, whose Uri arrives in data.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The country name and phone code come from the extras COUNTRY_NAME and
                    // PHONE_CODE and replace the current values.
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    view.setCountry(countryName, countryCode, false);

                }
                break;
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver cr = context.getContentResolver();
                    Uri uri = data.getData();
                    if (uri != null) {
                        Cursor query = cr.query(uri, null, null, null, null);
                        // The first row of the picked contact gives its _ID. That id is then used
                        // to query every phone row belonging to the contact.
                        query.moveToFirst();

                        String contact_Id = query.getString(query.getColumnIndex(ContactsContract.Contacts._ID));

                        Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_Id}, null);
                        // The view's updateAccount is called once for each non-empty number, in
                        // cursor order.
                        while (phoneCursor.moveToNext()) {
                            String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(phone)) {
                                view.updateAccount(phone);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
