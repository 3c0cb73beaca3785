/*
 * Robolectric tests of two rules the container applies to a mini program's package: which custom
 * board menus a page gets, and whether a bundle file matches its signature. The signature test
 * makes a fresh RSA key pair and signs the file's digest itself, then changes the app id, the file
 * and the check info in turn.
 */
package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zenlanex.smart.gzlminiapp.core.app.GZLBaseBoardMenuManager;
import com.zenlanex.smart.gzlminiapp.core.bean.CheckInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem;
import com.zenlanex.smart.gzlminiapp.core.utils.EncryptUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MiniAppPackageRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void boardMenusOfAPageWinOverTheMenusForAllPages() {
        GZLBaseBoardMenuManager manager = new GZLBaseBoardMenuManager();
        CustomBoardItem all = new CustomBoardItem();
        CustomBoardItem home = new CustomBoardItem();
        // A null page path registers menus for every page; the next call registers menus for one
        // path only.
        manager.addBoardItems(null, Collections.singletonList(all));
        manager.addBoardItems("pages/home/index", Collections.singletonList(home));

        assertEquals(Collections.singletonList(home), manager.getBoardMenus("pages/home/index"));
        // A path with no menus of its own falls back to the all-pages list.
        assertEquals(Collections.singletonList(all), manager.getBoardMenus("pages/other/index"));
        manager.clearBoardMenus();
        assertTrue(manager.getBoardMenus("pages/home/index").isEmpty());
    }

    @Test
    public void aPackageSignedByTheCloudPassesAndAChangedOneIsRefused() throws Exception {
        File pkg = folder.newFile("miniAppBundle");
        Files.write(pkg.toPath(), "service.js".getBytes(StandardCharsets.UTF_8));
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The digest is written as lowercase hex, zero-padded to 64 characters, as the signed text
        // needs it.
        String sha = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(pkg.toPath()))));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        // The signed text joins the app id, the version "42" that CheckInfo also carries, and the
        // digest with colons.
        signer.update(("app1:42:" + sha).getBytes(StandardCharsets.UTF_8));
        CheckInfo info = new CheckInfo("42", Base64.encodeToString(signer.sign(), Base64.NO_WRAP),
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));

        assertTrue(EncryptUtil.isLegalBundle("app1", info, pkg.getPath()));
        // Another app id changes the text being checked, so the same signature fails.
        assertFalse(EncryptUtil.isLegalBundle("app2", info, pkg.getPath()));
        Files.write(pkg.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        // New file bytes change the digest.
        assertFalse(EncryptUtil.isLegalBundle("app1", info, pkg.getPath()));
        assertFalse(EncryptUtil.isLegalBundle("app1", null, pkg.getPath()));
    }
}
