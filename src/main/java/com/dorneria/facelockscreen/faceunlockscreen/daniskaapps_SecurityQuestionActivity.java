/*
 * Shows the questions from IntroActivity.questions in a spinner preselected at the stored index.
 * The set button saves the selected index, the typed answer and the question-enabled flag to
 * AppPreferences, then shows a toast and closes.
 */
package com.dorneria.facelockscreen.faceunlockscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneria.facelockscreen.faceunlockscreen.IntroPages.IntroActivity;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Changes the recovery question that the lock screens' forgot-password box asks, and its answer,
 * stored as the setup wizard stores them.
 */
public class daniskaapps_SecurityQuestionActivity extends AppCompatActivity {

    AppPreferences settings;
    Spinner questionSpinner;
    EditText answerEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daniskaapps_activity_security_question);
        settings = new AppPreferences(this);

        questionSpinner = findViewById(R.id.spin_que);
        questionSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, IntroActivity.questions));
        questionSpinner.setSelection(settings.getQuestionIndex());
        // The answer field starts empty, so pressing set without typing stores an empty answer.
        answerEdit = findViewById(R.id.edt_answer);

        findViewById(R.id.Question_set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.setQuestionIndex(questionSpinner.getSelectedItemPosition());
                settings.setAnswer(answerEdit.getText().toString());
                // LockService and the start screen check this flag before locking or skipping the
                // wizard.
                settings.setQuestionEnabled(true);

                TastyToast.makeText(daniskaapps_SecurityQuestionActivity.this, "Security Question Update Successfully", TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();
                finish();
            }
        });
    }
}
