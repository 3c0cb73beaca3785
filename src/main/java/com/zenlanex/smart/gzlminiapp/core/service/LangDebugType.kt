package com.zenlanex.smart.gzlminiapp.core.service

/**
 * The language debug mini apps: the editor of the given i18n codes and the guide.
 */
enum class LangDebugType {
    EDIT,
    GUIDE
}
