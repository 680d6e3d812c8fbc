package landara.sdk;

public class RandomIdException extends RuntimeException {

    public RandomIdException() {

    }

}
