/*
 * Sends mic presses to TuyaChatPresenter and appends each line it reports to CommandAdapter,
 * starting with a hold-and-talk tip. The recording flag is the one piece of shared state. It is
 * set on touch down and blocks new touches until it is cleared. A reply, a reply failure, a
 * recognition failure or a record error clears it and resets the mic.
 */
package com.tuya.smart.speech.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.speech.R;
import com.tuya.smart.speech.adapter.CommandAdapter;
import com.tuya.smart.speech.bean.CommandMsgBean;
import com.tuya.smart.speech.presenter.TuyaChatPresenter;
import com.tuya.smart.speech.view.ITuyaChatView;
import com.tuya.smart.speech.widget.MicView;

/**
 * The Tuya streaming voice assistant: hold the mic to talk; the last lines of the conversation (tip, what was heard,
 * the reply) show above it.
 */
public class TuyaSpeechActivity extends AppCompatActivity implements ITuyaChatView {
    private TuyaChatPresenter presenter;
    private MicView micView;
    private CommandAdapter adapter;
    /**
     * True from touch down until the exchange ends; recognised text alone does not clear it, since
     * a reply is still due.
     */
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_activity_tuya_chat);
        adapter = new CommandAdapter(this);
        RecyclerView list = findViewById(R.id.rv_speech_commands);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.addNewCommand(new CommandMsgBean(getString(R.string.speech_hold_and_talk), CommandMsgBean.COMMAND_TIP));
        micView = findViewById(R.id.speech_mic_view);
        micView.setTouchListener(new MicView.onButtonTouchListener() {
            @Override
            public boolean isTouchAllowed() {
                return !recording;
            }

            @Override
            public void onTouchDown() {
                // Set before startVoice: if permission is missing, the presenter calls
                // recognizeFail at once, which clears the flag and resets the mic again.
                recording = true;
                presenter.startVoice();
            }

            @Override
            public void onTouchUp() {
                presenter.stopVoice();
            }
        });
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        // Created after the listener is wired; the listener only reads presenter when touched.
        presenter = new TuyaChatPresenter(this, this);
    }

    @Override
    public void recognizeSuccess(CommandMsgBean content) {
        // Shows the heard text but keeps the mic busy until the reply arrives.
        adapter.addNewCommand(content);
    }

    @Override
    public void recognizeFail(CommandMsgBean content) {
        adapter.addNewCommand(content);
        recording = false;
        micView.reset();
    }

    @Override
    public void commandResultSuccess(CommandMsgBean content) {
        adapter.addNewCommand(content);
        recording = false;
        micView.reset();
    }

    @Override
    public void commandResultFail(CommandMsgBean content) {
        // A failed reply ends the exchange exactly like a successful one.
        commandResultSuccess(content);
    }

    @Override
    public void recordStart(CommandMsgBean tips) {
        adapter.addNewCommand(tips);
    }

    @Override
    public void recordStop() {
        // Recording stopped; the mic waits for the result without clearing the flag.
        micView.waiting();
    }

    @Override
    public void recordError() {
        // A record error adds no line and only releases the mic.
        recording = false;
        micView.reset();
    }

    @Override
    public void nextSpeechIsContinue(boolean isContinue) {
        micView.tipIsContinue(isContinue);
    }

    @Override
    protected void onDestroy() {
        micView.onDestroy();
        presenter.onDestroy();
        super.onDestroy();
    }
}
