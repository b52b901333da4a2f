/*
 * Verifies the user's email before two-factor setup. On creation it asks the server to send a
 * code, and the Continue button is enabled once the field holds 6 characters. On submit, result
 * "0" opens TwoFactorSetupActivity with the returned manual entry key and closes this screen.
 * Results "1" and "2" show invalid-code and expired-code snackbars, and request failures show a
 * loading-issue snackbar. Each request callback dismisses the progress dialog, including the first
 * send, which does not show one.
 */
package com.alvivik.more.security.two_factor_authentication.email_verification

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo

import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ActivityEmailVerificationBinding
import com.alvivik.helpers.Enums
import com.alvivik.helpers.FontAwesomeDrawableBuilder
import com.alvivik.managers.SnackBarManager
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler
import com.alvivik.managers.interfaces.IEmailVerificationCompletionHandler
import com.alvivik.model.EmailVerification
import com.alvivik.more.security.two_factor_authentication.two_factor_setup.TwoFactorSetupActivity

class EmailVerificationActivity : BaseActivity() {

    private lateinit var binding: ActivityEmailVerificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.emailIcon.setImageDrawable(FontAwesomeDrawableBuilder().buildIcon(this, R.string.fa_envelope, Enums.FontAwesomeFontWeight.Light, R.color.label))
        // Each edit re-runs updateContinueButton. The button's state before the first edit comes
        // from the layout, not from this code.
        binding.validationCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateContinueButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The Done key submits only when the input is valid. It returns true either way, so the
        // action is consumed even when nothing is sent.
        binding.validationCodeEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isInputValid()) {
                    validateEmailCode()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Submits without its own length check; it relies on updateContinueButton having disabled
        // the button for invalid input.
        binding.continueButton.setOnClickListener {
            validateEmailCode()
        }

        binding.resendButton.setOnClickListener {
            // The dialog is shown only for resends; the automatic send at creation runs without
            // it.
            showProgressDialog()
            sendEmailVerificationCode()
        }

        sendEmailVerificationCode()
    }

    private fun updateContinueButton() {
        binding.continueButton.isEnabled = isInputValid()
        // Dimmed to half opacity while disabled, so the state is visible.
        binding.continueButton.alpha = if (isInputValid()) 1f else 0.5f
    }

    private fun isInputValid(): Boolean {
        // Counts characters, not digits: "12ab56" passes this check and is sent to the server as
        // is.
        return binding.validationCodeEditText.text.length == 6
    }

    private fun sendEmailVerificationCode() {
        mWebManager.sendEmailVerificationCode(object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                dismissProgressDialog()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@EmailVerificationActivity)
            }
        })
    }

    private fun validateEmailCode() {
        showProgressDialog()
        mWebManager.validateEmailCode(binding.validationCodeEditText.text.toString(), object : IEmailVerificationCompletionHandler {
            override fun onSuccess(emailVerification: EmailVerification) {

                // Any other result string matches no branch, so only the dialog is dismissed and
                // the user gets no message.
                when (emailVerification.result) {
                    "0" -> {
                        val intent = Intent(this@EmailVerificationActivity, TwoFactorSetupActivity::class.java)
                        // The setup screen receives the server's manualEntryKey under the extra
                        // name "setupCode".
                        intent.putExtra("setupCode", emailVerification.manualEntryKey)
                        startActivity(intent)
                        // Finishing removes this screen from the back stack, so Back from the
                        // setup screen does not return to code entry.
                        finish()
                    }
                    "1" -> {
                        SnackBarManager.showInvalidCode(this@EmailVerificationActivity)
                    }
                    "2" -> {
                        SnackBarManager.showExpiredCode(this@EmailVerificationActivity)
                    }
                }

                // Runs for every result, after the when, so the dialog is closed even when this
                // activity has just finished.
                dismissProgressDialog()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@EmailVerificationActivity)
            }
        })
    }
}
