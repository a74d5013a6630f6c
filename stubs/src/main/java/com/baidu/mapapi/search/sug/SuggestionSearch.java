// Stand-in for the Baidu search SDK's SuggestionSearch (type only; the app never searches with it).
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
}
