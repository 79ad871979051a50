/*
 * Carries a single grid operation (occupy, build, upgrade or destroy) over the event bus to
 * BuildEventManger. Besides the operation and grid id, it carries an optional type, color, mark
 * and two JSON strings. The integer constants are grid type codes compared against gridType. Of
 * these, BuildEventManger handles only JD_TYPE and NLZ_TYPE specially, as grids that have an
 * effect range. The optional fields are boxed or nullable so that "not supplied" can be told apart
 * from a value.
 */
package com.lannetec.android.main.subfragment.build;

public class BuildEventModel {
    /**
     * Grid type codes from 1 to 34. In the shown manager, only JD_TYPE and NLZ_TYPE select range
     * parsing and drawing.
     */
    public static final int JD_TYPE = 1;
    public static final int FDZX_TYPE = 2;
    public static final int KC_TYPE = 3;
    public static final int NLZ_TYPE = 4;
    public static final int WX_JD_TYPE = 5;
    public static final int WX_FDZX_TYPE = 6;
    public static final int WX_KC_TYPE = 7;
    public static final int WX_NLZ_TYPE = 8;

    public static final int YKS_TYPE = 9;

    public static final int WL_TYPE = 10;

    public static final int YK_TYPE = 11;
    public static final int WL_HD_TYPE = 12;
    public static final int YK_OVER_TYPE = 13;
    public static final int  EX_ANI_TYPE = 14;

    public static final int NO_MASTER_RES = 15;

    public static final int MASTER_RES = 16;

    public static final int WX_JZ_CK = 17;

    public static final int JGT = 18;

    public static final int GRLD = 19;

    public static  final int GXLJ = 20;

    public static final int WDTM = 21;

    public static final int LZWQ  = 22;

    public static final int XNFB = 23 ;

    public static final int  NLCK =24 ;

    public static final int SJCK = 25 ;

    public static final int  NLBDSJQ = 26;

    public static final int DJHCGC = 27;

    public static final int FJT=  28;

    public static final int  CSFJT = 29;


    public static final int  GJFJT= 30;

    public static final int  CSFJTKD = 31 ;

    public static final int  RQFJT = 32;


    public static final int CSFJTWXZL = 33 ;

    public static final int RQFJTWXZL  = 34 ;


    private BUILDOPERATYPE operaType;
    /**
     * gridId is primitive and always present. The remaining fields default to null until set.
     */
    private long gridId;
    /**
     * A null gridType on a destroy event makes the manager still remove any range handle stored
     * for the grid.
     */
    private Integer gridType;
    private Integer gridColor;
    private String mark;
    /**
     * The two JSON strings can only be set through setters. Left null, they keep the stored values
     * on BUILD or UPGRADE.
     */
    private String buildJson;
    private String fenceJson;


    /**
     * The minimal form leaves type, color, mark and both JSON strings null.
     */
    public BuildEventModel(long gridId, BUILDOPERATYPE operaType) {
        this.gridId = gridId;
        this.operaType = operaType;
    }

    /**
     * Chains to the minimal constructor and then sets type, color and mark. The JSON strings still
     * need their setters.
     */
    public BuildEventModel(long gridId, BUILDOPERATYPE operaType, Integer gridType, Integer gridColor, String mark) {
        this(gridId, operaType);
        this.gridType = gridType;
        this.gridColor = gridColor;
        this.mark = mark;
    }

    public String getBuildJson() {
        return buildJson;
    }

    public String getFenceJson() {
        return fenceJson;
    }

    public Integer getGridColor() {
        return gridColor;
    }

    public long getGridId() {
        return gridId;
    }

    public Integer getGridType() {
        return gridType;
    }

    public String getMark() {
        return mark;
    }

    public BUILDOPERATYPE getOperaType() {
        return operaType;
    }

    public void setBuildJson(String buildJson) {
        this.buildJson = buildJson;
    }

    public void setFenceJson(String fenceJson) {
        this.fenceJson = fenceJson;
    }

    public void setGridColor(Integer gridColor) {
        this.gridColor = gridColor;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public void setGridType(Integer gridType) {
        this.gridType = gridType;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setOperaType(BUILDOPERATYPE operaType) {
        this.operaType = operaType;
    }

    /**
     * BuildEventManger handles each of the four operations in its own branch.
     */
    public static enum BUILDOPERATYPE {
        OCCUPY,
        BUILD,
        UPGRADE,
        DESTROY,
    }

}
