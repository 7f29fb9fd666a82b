/*
 * Plain data holder for one level that has up to three targets, each described by four strings: a
 * name, a color, a size and a shading. These are kept as three numbered field groups, suffix 1 to
 * 3. The ...ForTarget methods translate a 0-based target index into one of these groups: index 0
 * reads the fields ending in 1, index 1 those ending in 2, and index 2 those ending in 3. Any
 * other index throws IllegalArgumentException. NumberOfTargets is stored but never compared with
 * the index, so an index below 3 can still return null for a group that was never filled.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

public class FollowLiteLevel {

    /**
     * Row key of the level.
     */
    private Long id;
    private Long LevelId;
    private Integer LevelNumber;
    /**
     * Stored as given. None of the ...ForTarget methods read it, so it does not limit which
     * indexes they accept.
     */
    private Integer NumberOfTargets;
    /**
     * Group 1 (Name1, Color1, Size1, Shading1) is what target index 0 returns in the ...ForTarget
     * methods.
     */
    private String Name1;
    private String Color1;
    private String Size1;
    private String Shading1;
    /**
     * Group 2 belongs to target index 1.
     */
    private String Name2;
    private String Color2;
    private String Size2;
    private String Shading2;
    /**
     * Group 3 belongs to target index 2, the highest index the ...ForTarget methods accept.
     */
    private String Name3;
    private String Color3;
    private String Size3;
    private String Shading3;

    /**
     * Leaves every field null, including id.
     */
    public FollowLiteLevel() {
    }

    public FollowLiteLevel(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order: ids first, then the name, color, size and
     * shading of each target group in turn.
     */
    public FollowLiteLevel(Long id, Long LevelId, Integer LevelNumber, Integer NumberOfTargets, String Name1, String Color1, String Size1, String Shading1, String Name2, String Color2, String Size2, String Shading2, String Name3, String Color3, String Size3, String Shading3) {
        this.id = id;
        this.LevelId = LevelId;
        this.LevelNumber = LevelNumber;
        this.NumberOfTargets = NumberOfTargets;
        this.Name1 = Name1;
        this.Color1 = Color1;
        this.Size1 = Size1;
        this.Shading1 = Shading1;
        this.Name2 = Name2;
        this.Color2 = Color2;
        this.Size2 = Size2;
        this.Shading2 = Shading2;
        this.Name3 = Name3;
        this.Color3 = Color3;
        this.Size3 = Size3;
        this.Shading3 = Shading3;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getId()
    {
        return id;
    }

    public void setLevelId(Long LevelId)
    {
        this.LevelId = LevelId;
    }

    public Long getLevelId()
    {
        return LevelId;
    }

    public void setLevelNumber(Integer LevelNumber)
    {
        this.LevelNumber = LevelNumber;
    }

    public Integer getLevelNumber()
    {
        return LevelNumber;
    }

    public void setNumberOfTargets(Integer NumberOfTargets)
    {
        this.NumberOfTargets = NumberOfTargets;
    }

    public Integer getNumberOfTargets()
    {
        return NumberOfTargets;
    }

    public void setName1(String Name1)
    {
        this.Name1 = Name1;
    }

    public String getName1()
    {
        return Name1;
    }

    public void setColor1(String Color1)
    {
        this.Color1 = Color1;
    }

    public String getColor1()
    {
        return Color1;
    }

    public void setSize1(String Size1)
    {
        this.Size1 = Size1;
    }

    public String getSize1()
    {
        return Size1;
    }

    public void setShading1(String Shading1)
    {
        this.Shading1 = Shading1;
    }

    public String getShading1()
    {
        return Shading1;
    }

    public void setName2(String Name2)
    {
        this.Name2 = Name2;
    }

    public String getName2()
    {
        return Name2;
    }

    public void setColor2(String Color2)
    {
        this.Color2 = Color2;
    }

    public String getColor2()
    {
        return Color2;
    }

    public void setSize2(String Size2)
    {
        this.Size2 = Size2;
    }

    public String getSize2()
    {
        return Size2;
    }

    public void setShading2(String Shading2)
    {
        this.Shading2 = Shading2;
    }

    public String getShading2()
    {
        return Shading2;
    }

    public void setName3(String Name3)
    {
        this.Name3 = Name3;
    }

    public String getName3()
    {
        return Name3;
    }

    public void setColor3(String Color3)
    {
        this.Color3 = Color3;
    }

    public String getColor3()
    {
        return Color3;
    }

    public void setSize3(String Size3)
    {
        this.Size3 = Size3;
    }

    public String getSize3()
    {
        return Size3;
    }

    public void setShading3(String Shading3)
    {
        this.Shading3 = Shading3;
    }

    public String getShading3()
    {
        return Shading3;
    }

    /**
     * Maps the 0-based index to a group, so getNameForTarget(1) returns Name2 while
     * getNameForTarget(3) or getNameForTarget(-1) throws. The result is null if that name was
     * never set.
     */
    public String getNameForTarget(int target) {
        String name;
        switch (target){
            case 0: name = getName1(); break;
            case 1: name = getName2(); break;
            case 2: name = getName3(); break;
            default: throw new IllegalArgumentException("Cant find target value for param = Name and target = " + target);
        }
        return name;
    }

    /**
     * Same index mapping as getNameForTarget: 0 returns Color1 and 2 returns Color3; anything
     * outside 0 to 2 throws, and the message names the Color parameter.
     */
    public String getColorForTarget(int target) {
        String color;
        switch (target){
            case 0: color = getColor1(); break;
            case 1: color = getColor2(); break;
            case 2: color = getColor3(); break;
            default: throw new IllegalArgumentException("Cant find target value for param = Color and target = " + target);
        }
        return color;
    }

    /**
     * Same index mapping: 0, 1 and 2 return Size1, Size2 and Size3; any other index throws.
     */
    public String getSizeForTarget(int target) {
        String size;
        switch (target){
            case 0: size = getSize1(); break;
            case 1: size = getSize2(); break;
            case 2: size = getSize3(); break;
            default: throw new IllegalArgumentException("Cant find target value for param = Size and target = " + target);
        }
        return size;
    }

    /**
     * Same index mapping: 0, 1 and 2 return Shading1, Shading2 and Shading3; any other index
     * throws.
     */
    public String getShadingForTarget(int target) {
        String shading;
        switch (target){
            case 0: shading = getShading1(); break;
            case 1: shading = getShading2(); break;
            case 2: shading = getShading3(); break;
            default: throw new IllegalArgumentException("Cant find target value for param = Shading and target = " + target);
        }
        return shading;
    }

}
