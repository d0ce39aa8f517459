package com.bradalin.service;

/** A cloud timer task owned by a user: it calls a service. */
public class ACUserTask extends ACTask {
    private ACUserCommand userCommand;

    public ACUserTask() {
    }

    public ACUserCommand getUserCommand() {
        return userCommand;
    }

    public void setUserCommand(ACUserCommand userCommand) {
        this.userCommand = userCommand;
    }
}
