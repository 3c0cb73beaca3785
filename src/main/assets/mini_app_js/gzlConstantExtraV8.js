// The running mini program's own information.
window.gzlConstant.miniAppInfo = { appId: '${appId}', name: '${name}', icon: '${icon}', version: '${version}' };
