/*
 * Sets up the hold-to-talk screen and wires the mic view to ChatPresenter. The presenter answers
 * through the IChatView callbacks, which print messages in the message view and move the mic
 * between its waiting and reset states. TipPresenter fills the guide cards and the tips list
 * through the ITipView callbacks. Foreign accounts are redirected before any view or presenter
 * exists, which is why onDestroy checks the presenter first. The mic listeners only read the
 * presenter at touch time, so creating the presenters after the wiring is fine.
 */
package com.tuya.smart.speech.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.speech.BlurBehind;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.adapter.GuideAdapter;
import com.tuya.smart.speech.adapter.TipsAdapter;
import com.tuya.smart.speech.bean.MessageBean;
import com.tuya.smart.speech.view.IChatView;
import com.tuya.smart.speech.view.ITipView;
import com.tuya.smart.speech.widget.MicOldView;
import com.tuya.smart.speech.widget.SpeechMsgView;

import java.util.List;

import unnamed.ChatPresenter;
import unnamed.TipPresenter;
import unnamed.ToastUtils;

/**
 * The voice assistant (route "speech"): hold the mic to talk; the recognised text and the reply show above it, the voice
 * guide's phrase cards and tips below. Accounts outside China are served by the Tuya streaming voice
 * ({@link TuyaSpeechActivity}).
 */
public class SpeechActivity extends AppCompatActivity implements IChatView, ITipView {
    private ChatPresenter presenter;
    private TipPresenter tipPresenter;
    private MicOldView micView;
    private SpeechMsgView msgView;
    private GuideAdapter guideAdapter;
    private TipsAdapter tipsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The redirect returns early and leaves every field null; onDestroy relies on the null
        // presenter to skip teardown.
        if (TuyaSdk.isForeginAccount()) {
            startActivity(new Intent(this, TuyaSpeechActivity.class));
            finish();
            return;
        }
        BlurBehind.getInstance().apply(this);
        setContentView(R.layout.speech_activity_chat);
        msgView = findViewById(R.id.speech_msg_view);
        micView = findViewById(R.id.speech_mic_view);
        micView.setTouchListener(new MicOldView.onButtonTouchListener() {
            @Override
            public void onPress() {
                // The message view starts its display before recording is requested.
                msgView.start();
                presenter.startVoice();
            }

            @Override
            public void onRelease() {
                presenter.stopVoice();
            }
        });
        guideAdapter = new GuideAdapter();
        RecyclerView guideList = findViewById(R.id.rv_speech_guide);
        guideList.setLayoutManager(new LinearLayoutManager(this));
        guideList.setAdapter(guideAdapter);
        tipsAdapter = new TipsAdapter();
        RecyclerView tipsList = findViewById(R.id.rv_speech_tips);
        tipsList.setLayoutManager(new LinearLayoutManager(this));
        tipsList.setAdapter(tipsAdapter);
        findViewById(R.id.tv_speech_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPresenter.openTips();
            }
        });
        // Asks for the microphone with request code 1 when it is not yet granted; setup continues
        // either way.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        presenter = new ChatPresenter(this, this);
        tipPresenter = new TipPresenter(this, this);
        tipPresenter.fetchTips();
        presenter.showAddDesktopTip(this);
    }

    /**
     * Command messages are shown with outMsg; addMessage below uses inputMsg, the other side of
     * the view.
     */
    @Override
    public void addCommandMessage(MessageBean content) {
        msgView.outMsg(content.getText());
    }

    @Override
    public void addMessage(MessageBean content) {
        msgView.inputMsg(content.getText());
    }

    /**
     * An error ends the turn: the message view stops, the error text is shown, and the mic is
     * reset for a new press.
     */
    @Override
    public void overErrorListening(MessageBean content) {
        msgView.stop();
        msgView.outMsg(content.getText());
        micView.reset();
    }

    /**
     * Recording has ended and a reply is awaited, so both views switch to their waiting state.
     */
    @Override
    public void overListening() {
        msgView.waiting();
        micView.waiting();
    }

    /**
     * The mic is enabled only once speech init succeeds; on failure it is disabled and the reason
     * is shown.
     */
    @Override
    public void initSpeechSuccess() {
        micView.setEnabled(true);
    }

    @Override
    public void initSpeechFail() {
        micView.setEnabled(false);
        msgView.outMsg(getString(R.string.speech_init_fail));
    }

    @Override
    public void updateSpeechPower(boolean isChange) {
    }

    @Override
    public void nextSpeechIsContinue(boolean isContinue) {
        // The continue hint is set before the reset, so the fresh mic shows whether the session
        // keeps going.
        micView.tipIsContinue(isContinue);
        micView.reset();
    }

    @Override
    public void networkError(MessageBean commandMsgBean) {
        msgView.outMsg(commandMsgBean.getText());
        micView.reset();
    }

    @Override
    public void todoTips(List dicBeans) {
        guideAdapter.setData(dicBeans);
    }

    @Override
    public void todoTipsError(String error) {
        ToastUtils.showToast(this, error);
    }

    /**
     * Once tips arrive, the tips link is hidden, so openTips can no longer be reached from it.
     */
    @Override
    public void controlTips(List tips) {
        ((TextView) findViewById(R.id.tv_speech_tips)).setVisibility(View.GONE);
        tipsAdapter.setTips(tips);
    }

    @Override
    public void controlTipsError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        // Null only after the foreign-account redirect, when no views or presenters were set up.
        if (presenter != null) {
            micView.onDestory();
            msgView.onDestory();
            presenter.onDestroy();
            tipPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
