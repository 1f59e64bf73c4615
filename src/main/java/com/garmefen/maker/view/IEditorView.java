/*
 * Contract for the editor screen, whose only added callback reports a successful save.
 */
package com.garmefen.maker.view;

public interface IEditorView extends IBaseInterfacesView {
    void saveSuccess();
}
