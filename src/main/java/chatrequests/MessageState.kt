package chatrequests

/** A message's state as a chat repository tracks and observes it. */
class MessageState
