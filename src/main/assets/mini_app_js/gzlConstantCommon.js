// The container's constants a mini program reads (placeholders filled in by the container).
if (typeof window == 'undefined') { window = globalThis; }
window.gzlConstant = {
  onIde: ${onIde},
  referrer: '${referrer}',
  deviceInfo: {
    platform: '${platform}', screenWidth: ${screenWidth}, screenHeight: ${screenHeight},
    pixelRatio: ${pixelRatio}, deviceId: '${deviceId}',
    safeArea: { top: ${safeTop}, left: ${safeLeft}, right: ${safeRight}, bottom: ${safeBottom} }
  },
  systemInfo: {
    language: '${language}', systemVersion: '${systemVersion}', brand: '${brand}', theme: '${theme}',
    appName: '${appName}', appVersion: '${appVersion}', appIcon: '${appIcon}', timeZone: '${timeZone}',
    countryCode: '${countryCode}', regionCode: '${regionCode}'
  },
  containerVersion: '${containerVersion}', mode: '${mode}', devType: ${devType}, debugLangOn: ${debugLangOn},
  launchTime: ${time}, startUpDuration: ${startUpDuration}
};
