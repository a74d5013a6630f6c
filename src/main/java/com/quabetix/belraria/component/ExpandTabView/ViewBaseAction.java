/*
 * Hooks that ExpandTabView calls on a page's content view when its popup opens or closes.
 */
package com.quabetix.belraria.component.ExpandTabView;

/**
 * view继承传此接口
 */
public interface ViewBaseAction {
	  void hide();
	  void show();
	
}
