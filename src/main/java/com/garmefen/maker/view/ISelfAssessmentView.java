/*
 * Self-assessment screen contract: the getter gives the text, and onsucesssubmit reports the
 * result.
 */
package com.garmefen.maker.view;

/** Function：自我评价接口类 */

public interface ISelfAssessmentView extends IBaseInterfacesView {

    void onsucesssubmit();

    String getSelfassessment();
}
