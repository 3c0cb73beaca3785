// The app's theme as CSS variables on the page.
(function () {
  var style = document.createElement('style');
  style.innerHTML = `:root { ${nativeStyles} }`;
  document.head.appendChild(style);
})();
