/*
 * Confirms two-factor setup: shows the setup code passed in the intent and sends the user's
 * six-character code to the server for validation. A text watcher keeps the continue button
 * enabled and opaque only while the input is exactly six characters long, and both the button and
 * the keyboard done action lead to the same request. Success closes the screen; failure keeps it
 * open with an invalid-code message.
 */
package com.alvivik.more.security.two_factor_authentication.two_factor_setup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ActivityTwoFactorSetupBinding
import com.alvivik.helpers.Enums
import com.alvivik.managers.SnackBarManager
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler

class TwoFactorSetupActivity : BaseActivity() {

    private lateinit var binding: ActivityTwoFactorSetupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTwoFactorSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing "setupCode" extra yields null, which leaves the text view empty.
        binding.setupCode.text = intent.getStringExtra("setupCode")

        binding.validationCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateContinueButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Done is consumed even when the code is invalid, so the keyboard action does nothing
        // until six characters are typed.
        binding.validationCodeEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isInputValid()) validateTwoFactorCode()
                true
            } else false
        }

        // No length check here because the button is disabled whenever the input is not six
        // characters.
        binding.continueButton.setOnClickListener {
            validateTwoFactorCode()
        }
        // Sets the starting state: an empty field leaves the button disabled at half opacity.
        updateContinueButton()
    }

    private fun updateContinueButton() {
        binding.continueButton.isEnabled = isInputValid()
        binding.continueButton.alpha = if (isInputValid()) 1f else 0.5f
    }

    private fun isInputValid(): Boolean {
        // Counts characters of any kind; digits are not required.
        return binding.validationCodeEditText.text.length == 6
    }

    private fun validateTwoFactorCode() {
        showProgressDialog()
        mWebManager.validateTwoFactorAuthenticationCodeForSetup(binding.validationCodeEditText.text.toString(), object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                dismissProgressDialog()
                finish()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showInvalidCode(this@TwoFactorSetupActivity)
            }
        })
    }
}
