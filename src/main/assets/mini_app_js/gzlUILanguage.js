// The container's texts in the app's language.
window.gzlUILanguage = ${initialProperties};
