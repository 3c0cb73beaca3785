/*
 * Fills a title bar and a web view from the launching intent's extras, with JavaScript on. The
 * toolbar's back button closes the screen at once, while system back first steps back through the
 * page history.
 */
package com.ty.treeow.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ty.treeow.R

/**
 * Shows the page of the WEBVIEW_URL extra under the WEBVIEW_TITLE extra.
 */
class WebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        findViewById<TextView>(R.id.topAppBar).text = intent.getStringExtra("WEBVIEW_TITLE") ?: ""
        findViewById<ImageButton>(R.id.system_setting_back).setOnClickListener { finish() }
        val web = findViewById<WebView>(R.id.webview)
        // A plain WebViewClient keeps link taps loading inside this view instead of handing them
        // to an outside browser.
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        // Without a URL extra the view stays blank.
        intent.getStringExtra("WEBVIEW_URL")?.let { web.loadUrl(it) }
    }

    override fun onBackPressed() {
        val web = findViewById<WebView>(R.id.webview)
        if (web.canGoBack()) web.goBack() else super.onBackPressed()
    }
}
