/*
 * Groups integer constants into three nested interfaces, whose fields are implicitly public static
 * final. Defaults.CONST_1 is the fallback weight read by StrategySelector when no channel config
 * exists.
 */
package unnamed;

public class Constants {

    /**
     * Several _B names repeat the value of their unsuffixed twin (346, 344, 347, 385). These
     * values are not unique, so they cannot serve as distinct keys.
     */
    public interface ResourceIds {
        int VALUE_353 = 353;
        int VALUE_108 = 108;
        int VALUE_1 = 1;
        int VALUE_344 = 344;
        int VALUE_345 = 345;
        int VALUE_352 = 352;
        int VALUE_214 = 214;
        int VALUE_464 = 464;
        int VALUE_149 = 149;
        int VALUE_195 = 195;
        int VALUE_346 = 346;
        int VALUE_152 = 152;
        int VALUE_213 = 213;
        int VALUE_346_B = 346;
        int VALUE_150 = 150;
        int VALUE_196 = 196;
        int VALUE_153 = 153;
        int VALUE_107 = 107;
        int VALUE_347 = 347;
        int VALUE_344_B = 344;
        int VALUE_357 = 357;
        int VALUE_385 = 385;
        int VALUE_154 = 154;
        int VALUE_215 = 215;
        int VALUE_347_B = 347;
        int VALUE_148 = 148;
        int VALUE_216 = 216;
        int VALUE_194 = 194;
        int VALUE_354 = 354;
        int VALUE_197 = 197;
        int VALUE_31 = 31;
        int VALUE_351 = 351;
        int VALUE_385_B = 385;
        int VALUE_167 = 167;
        int VALUE_151 = 151;
        int VALUE_109 = 109;
        int VALUE_217 = 217;
        int VALUE_11 = 11;
        int VALUE_166 = 166;
    }

    public interface Codes {
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_1 = 1;
    }

    public interface Defaults {
        int CONST_1 = 1;
    }

}
