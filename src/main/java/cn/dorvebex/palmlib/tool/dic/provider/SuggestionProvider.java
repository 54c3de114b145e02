/*
 * Registers a recent-search suggestions provider that saves past queries under this authority, in
 * query-only mode.
 */
package cn.dorvebex.palmlib.tool.dic.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * 持久化查询建议 Provider
 *
 */
public class SuggestionProvider extends SearchRecentSuggestionsProvider {
    
    public SuggestionProvider() {
        setupSuggestions("DravoNexMedDic", DATABASE_MODE_QUERIES);
    }

}
